// Stand-in for the old Umeng social SDK share media base (com.umeng.socialize.media.UMediaObject).
package com.umeng.socialize.media;

public abstract class UMediaObject {
}
