package cc.talletro.ihome.wan.sdk.user;

import java.io.Serializable;

/**
 * A cloud user; UserDetailData extends it and no caller reads its content.
 */
public class User implements Serializable {
}
