/*
 * Shows a product page in an embedded WebView by appending the nomPDF argument to a fixed base
 * address. The arguments bundle must be set before the view is created, because onCreateView reads
 * it without a null check.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.utils.Utils;

public class WebViewFragment extends Fragment{


    WebView mWebView;
    View view;
    Bundle mBundle;
    public static WebViewFragment newInstance(String param1, String param2) {
        WebViewFragment fragment = new WebViewFragment();
        return fragment;
    }

    public WebViewFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_web_view, container, false);
        // Any touch on the root hides the soft keyboard and is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideSoftKeyboard(WebViewFragment.this.view, getActivity());
                return true;
            }
        });

        mBundle = getArguments();
        mWebView = ((WebView)view.findViewById(R.id.webview));
        WebSettings webSettings = mWebView.getSettings();
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        webSettings.setJavaScriptEnabled(true);
        Log.e("URL_PRODUITS", "https://www.bank.example/fr/produits/"+mBundle.getString("nomPDF"));
        // If nomPDF is absent, getString returns null and string concatenation appends the text
        // null to the address.
        mWebView.loadUrl("https://www.bank.example/fr/produits/"+mBundle.getString("nomPDF"));
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
