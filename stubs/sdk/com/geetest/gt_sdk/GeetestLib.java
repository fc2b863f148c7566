// Stand-in for the GeeTest GeetestLib (not served here; plain stand-in, captcha service): no captcha server is
// asked. startCaptcha() succeeds once a captcha URL is set and then gives a captcha id (taken from the URL)
// and a new random challenge for GtDialog.
package com.geetest.gt_sdk;

import java.util.UUID;

public class GeetestLib {

    private String captchaURL;
    private String captcha;
    private String challenge;

    public void setCaptchaURL(String captchaURL) {
        this.captchaURL = captchaURL;
    }

    public boolean startCaptcha() {
        if (captchaURL == null || captchaURL.trim().length() == 0) {
            return false;
        }
        captcha = Integer.toHexString(captchaURL.hashCode());
        challenge = UUID.randomUUID().toString().replace("-", "");
        return true;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getChallenge() {
        return challenge;
    }
}
