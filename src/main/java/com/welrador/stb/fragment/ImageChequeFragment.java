/*
 * Shows the front and back images of one cheque, and a description, in a fragment that covers what
 * lies behind it. onCreateView reads the account number, cheque reference and description from the
 * arguments Bundle. It builds one image-service URL per side, adding the token saved in
 * preferences, and has PicassoTrustAll load each URL into its ImageView, with a placeholder shown
 * until the image arrives.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.app.Constants;
import com.welrador.stb.results.ImageChequeResults;
import com.welrador.stb.utils.PicassoTrustAll;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class ImageChequeFragment extends Fragment {

    /**
     * Query fragments for the image service: the face parameter picks the side, and the trailing
     * '&' lets the rib parameter follow directly.
     */
    public static final String PARAMS_RECTO = "face=r&";
    public static final String PARAMS_VERSO = "face=v&";
    public static final String URL_IMAGE_RACINE = Constants.BASE_URL + "ws/image.php?";

    Bundle mBundle;
    String rib;
    String ref;
    ImageView imageRecto;
    ImageView imageVerso;
    TextView text_description;
    ImageChequeResults imgChequeResults;
    View view;

    /**
     * The returned fragment has no arguments yet, and onCreateView reads everything from
     * getArguments(), so the caller must set a Bundle with "type_mouvements", "com.rib" and
     * "com.ref" before the fragment is shown; with no Bundle, mBundle is null and onCreateView
     * throws.
     */
    public static ImageChequeFragment newInstance(String paramRib, String paramRef) {
        ImageChequeFragment f = new ImageChequeFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_image_cheque, container, false);
        Utils.sendTrackerDetails(getClass().getSimpleName());

        // Returning true consumes every touch, so taps do not reach views of the fragment
        // underneath.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mBundle = this.getArguments();
        text_description=(TextView)view.findViewById(R.id.text_description);
        // The empty-string concatenation turns a missing description into the text "null" rather
        // than failing.
        text_description.setText(""+mBundle.getString("type_mouvements"));
        imageRecto = (ImageView) view.findViewById(R.id.image1);
        imageVerso = (ImageView) view.findViewById(R.id.image2);

        rib = mBundle.getString("com.rib");
        ref = mBundle.getString("com.ref");

        // With rib "123" and ref "9" this gives BASE_URL +
        // "ws/image.php?face=r&rib=123&ref=9&token=" followed by the stored token; versoUrl
        // differs only in face=v.
        String rectoUrl = URL_IMAGE_RACINE + PARAMS_RECTO + "rib=" + rib + "&ref=" + ref + "&token=" + PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.token");
        String versoUrl = URL_IMAGE_RACINE + PARAMS_VERSO + "rib=" + rib + "&ref=" + ref + "&token=" + PreferenceManger.getInstance(getActivity()).getStringPreference("app.stb.welrador.app.token");

        // If the loader cannot be built, only a stack trace is logged and the view keeps the image
        // from its layout; the back image is still tried on its own.
        try {
            PicassoTrustAll.getInstance(getActivity()).load(rectoUrl).placeholder(R.drawable.image_default).into(imageRecto);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            PicassoTrustAll.getInstance(getActivity()).load(versoUrl).placeholder(R.drawable.image_default).into(imageVerso);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
