// Stand-in for the GDT (Youlianghui) ad SDK, which is not rebuilt here: why a load or a video
// failed.
package com.qq.e.comm.util;

public class AdError {
    private final int m_code;
    private final String m_msg;

    public AdError(int code, String msg) {
        m_code = code;
        m_msg = msg;
    }

    public String getErrorMsg() {
        return m_msg;
    }
}
