// Stand-in for the unserved com.zxing.qr_codescan scanner screen: the camera preview is a device
// part, so this screen only says that scanning needs the camera and closes on a tap.
package com.zxing.qr_codescan;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MipcaActivityCapture extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("扫描二维码需要使用相机");
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(message);
    }
}
