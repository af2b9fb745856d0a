// Stand-in for the old Umeng social SDK login handler base (com.umeng.socialize.sso.UMSsoHandler):
// no login happens.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {
    public void addToSocialSDK() {
    }
}
