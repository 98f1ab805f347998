/*
 * Splash screen that, when online, fetches the ads and version config for this package name into
 * Constant.adsModel before deciding where to go; offline it decides straight away.
 * checkVersionAndProceed compares the config's app_version with the installed versionCode. It
 * either opens HDWallpapersMainActivity or shows an update dialog that can't be dismissed without
 * choosing, and whose buttons both close the splash.
 */
package com.rallato.hdwallpaper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.rallato.hdwallpaper.activity.HDWallpapersMainActivity;
import com.rallato.hdwallpaper.api.AdsApiClient;
import com.rallato.hdwallpaper.model.AdsModel;
import com.rallato.hdwallpaper.utils.Constant;
import com.wang.avi.AVLoadingIndicatorView;

import api.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    AVLoadingIndicatorView loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);

        loader = findViewById(R.id.avi_loader);

        if (Constant.isNetworkAvailable(this)) {
            fetchAdsConfig();
        } else {
            hideLoader();
            checkVersionAndProceed();
        }
    }

    /**
     * Both callbacks end in checkVersionAndProceed, so the splash moves on whether or not the
     * request succeeds; a failure leaves Constant.adsModel as it was.
     */
    void fetchAdsConfig() {
        showLoader();

        ApiService apiService = AdsApiClient.getInstance().createService(ApiService.class);
        apiService.getAdsConfig(getPackageName()).enqueue(new Callback<AdsModel>() {
            @Override
            public void onFailure(Call<AdsModel> call, Throwable t) {
                checkVersionAndProceed();
            }

            @Override
            public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {
                AdsModel adsModel = response.body();
                // Stored even when null, as Retrofit gives for an unsuccessful response;
                // checkVersionAndProceed treats that as no config.
                Constant.adsModel = adsModel;

                if (Constant.adsModel != null && adsModel.isStatus()) {
                }
                checkVersionAndProceed();
            }
        });
    }

    public void hideLoader() {
        loader.hide();
    }

    /**
     * Back and outside taps can't dismiss it. Update opens this package's store listing and Cancel
     * only dismisses, and both finish the splash, so the main screen is never reached from here.
     */
    void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update App");
        builder.setMessage("To enjoy new features of app. You need to update app please kindly update your app!");
        builder.setCancelable(false);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    void checkVersionAndProceed() {
        // A splash the user has left opens nothing more.
        if (isFinishing() || isDestroyed()) return;
        PackageInfo pInfo;
        try {
            pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            // With versionCode 12, a config app_version of 12 or lower opens the main screen and
            // 13 shows the update dialog.
            int currentVersion = pInfo.versionCode;

            Log.e("AppVersion", "AppVersion=" + currentVersion + "\nAdminVersion="
                    + (Constant.adsModel != null && Constant.adsModel.getDataModel() != null
                    ? String.valueOf(Constant.adsModel.getDataModel().getApp_version()) : "none"));

            // The update dialog shows only when the config's app_version is above the installed
            // versionCode; without config data the main screen opens too.
            if (Constant.adsModel == null || Constant.adsModel.getDataModel() == null || Constant.adsModel.getDataModel().getApp_version() <= currentVersion) {
                Intent intent = new Intent(this, HDWallpapersMainActivity.class);
                startActivity(intent);
                finish();
            } else {
                showUpdateDialog();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, nothing opens and the splash stays on screen.
            e.printStackTrace();
        }
    }

    public void showLoader() {
        loader.show();
    }
}
