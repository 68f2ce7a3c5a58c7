/* Stand-in for Baidu Frontia's FrontiaApplication (not served): a plain Application, no Baidu service. */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
