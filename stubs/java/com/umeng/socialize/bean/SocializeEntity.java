// Stand-in for the old Umeng social SDK share entity (com.umeng.socialize.bean.SocializeEntity),
// handed to the listener with each share result.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public SocializeEntity(String descriptor) {
    }
}
