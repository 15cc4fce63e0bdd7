package cc.talletro.ihome.wan.core.third;

import cc.talletro.ihome.wan.core.socket.SocketConnection;
import cc.talletro.ihome.wan.util.DesUtil;

public class ThirdConnection extends SocketConnection {

    @Override
    public String encode(String data) {
        String encdata = this.getDesUtil().Encode(data);
        return this.getDesUtil().getKey()+encdata;
    }

    @Override
    public String decode(String data) {
        // first 8 characters carry the DES key, the rest is the cipher text
        String key = data.substring(0,8);
        DesUtil des = new DesUtil();
        des.setKey(key);
        return des.Decode(data.substring(8));
    }

}
