package cc.talletro.ihome.wan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cc.talletro.ihome.wan.util.TalletroCloudURLManager;

import com.lorbezo.cn.AppTest;

import org.junit.Test;

import standin.GatewayServer;

/** The gateway SDK's cloud: the data-service address looked up with an encrypted POST to the ACS stand-in. */
public class CloudUrlTest extends AppTest {
    private static final String GW = "C1C2C3C4C5C6";

    @Test
    public void h6_dataServiceAddressComesFromTheCloud() throws Exception {
        GatewayServer.addGateway(GW, "cloud gateway");
        Calls calls = new Calls();
        NetSDK.init(calls.callback);
        NetSDK.connect(GW, Calls.password(GW), Calls.phone());
        assertNotNull(calls.await("ConnectGateway", c -> (int) c[1] == 0));
        try {
            assertEquals(TalletroCloudURLManager.DEFAULT_QUERY_DATA_URL, TalletroCloudURLManager.getBaseUrl(GW));
            assertEquals("http://127.0.0.1:33006/acs/gateway/queryDeviceData", TalletroCloudURLManager.getDeviceInfoURL(GW));
        } finally {
            NetSDK.disconnectAll();
        }
    }
}
