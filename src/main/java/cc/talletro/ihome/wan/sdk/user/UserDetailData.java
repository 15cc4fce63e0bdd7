/*
 * Empty subclass of User that adds no fields or behaviour of its own.
 */
package cc.talletro.ihome.wan.sdk.user;

public class UserDetailData extends User{
}
