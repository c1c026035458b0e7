/*
 * Start screen that asks for storage-write and coarse-location permissions still missing, and
 * opens one of two activities from its buttons. The ezdsp button starts EzdspActivity only when
 * the device reports Bluetooth LE support; otherwise it shows a short toast and stays.
 */
package com.dordafen.btdsp.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordafen.btdsp.R;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {


    /**
     * Collects only the permissions not yet granted and requests them together with request code
     * 0; when all are granted, no request is made.
     */
    private void requestPermissions() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};

        List<String> needPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            int grantResult = ContextCompat.checkSelfPermission(this, permission);
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(permission);
            }
        }
        if (needPermissions.size() > 0)

        {
            ActivityCompat.requestPermissions(this, // 当前页面的activity
                    needPermissions.toArray(new String[needPermissions.size()]), 0); // 申请权限
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled: a cancelled result closes this screen, and any other
        // result code is just logged.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_CANCELED) {
                    finish();
                } else {
                    Log.d("BtdspActivity", "resultCode:" + resultCode);
                }
                break;
        }
    }

    @OnClick({R.id.btn_btdsp, R.id.btn_ezdsp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_btdsp:
                startActivity(new Intent(this, BtdspActivity.class));
                break;
            case R.id.btn_ezdsp:
                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    Toast.makeText(this, "BLE is not supported!", Toast.LENGTH_SHORT).show();
                    break;
                }
                startActivity(new Intent(this, EzdspActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding needs the layout set above; it wires both buttons to onClick through debounced
        // listeners.
        ButterKnife.bind(this);
        requestPermissions();
    }
}
