/*
 * Shows the privacy policy in a WebView under a toolbar with up navigation, plus a premium menu
 * item that opens a popup of purchase options. onCreate builds the views, sets up the WebView,
 * loads Constant.adsModel's policy link only when online and the model exists, and then gets the
 * PremiumHelper instance. The options-menu methods use that instance, and it is ready because the
 * options menu is built after onCreate. Picking the products entry asks PremiumHelper to show
 * products and passes any billing error to showError.
 */
package com.rallato.hdwallpaper.activity;

import premium.PremiumHelper;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingResult;

import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.utils.Constant;

public class PolicyActivity extends AppCompatActivity {
    Toolbar toolbar;
    ProgressBar progressBar;
    WebView webView;

    private PremiumHelper premiumHelper;
    /**
     * Null means there is nothing to report. Only a non-null error produces a toast of its debug
     * message.
     */
    private void showError(BillingResult error) {
        if (error != null) {
            Toast.makeText(this, error.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Listener for the purchase popup. It returns true, marking the click handled, only for the
     * products item; any other item returns false.
     */
    private boolean restorePurchases(MenuItem item) {
        if (item.getItemId() == R.id.products) {
            premiumHelper.showProducts(this, this::showError);
            return true;
        }
        return false;
    }


    /**
     * Links open inside this WebView because shouldOverrideUrlLoading loads them itself and
     * returns true. The progress bar is shown at once. It hides on onPageFinished and when
     * progress reaches 100, and any progress below 100 shows it again. Local file access is turned
     * off.
     */
    private void setupWebView() {
        webView.setVerticalScrollBarEnabled(true);
        webView.requestFocus();
        WebSettings webSettings = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(PolicyActivity.this, "Error:" + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_policy);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.privacy_policy));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        setupWebView();
        if (Constant.isNetworkAvailable(PolicyActivity.this) && Constant.adsModel != null) {
            webView.loadUrl(Constant.adsModel.getDataModel().getPrivacy_policy_link());
        }

        premiumHelper = PremiumHelper.getInstance(getApplicationContext());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem premium = menu.findItem(R.id.premium);
        // The premium item is visible only when PremiumHelper reports that billing is available.
        premium.setVisible(premiumHelper.isBillingAvailable());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this screen and returns to the one below. Both branches still pass the item
        // on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.premium) {
            View menuItemView = findViewById(item.getItemId()); // SAME ID AS MENU ID
            PopupMenu popupMenu = new PopupMenu(this, menuItemView);
            popupMenu.getMenuInflater().inflate(R.menu.purchase_menu, popupMenu.getMenu());
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(this::restorePurchases);

        }
        return super.onOptionsItemSelected(item);
    }
}
