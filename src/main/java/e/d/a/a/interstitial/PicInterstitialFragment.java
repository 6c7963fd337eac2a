/*
 * Fragment that shows one interstitial ad from a SimpleAdData. newInstance stores the data in the
 * arguments under KEY_DATA, and onCreate reads it back; the framework keeps the arguments when it
 * recreates the fragment. onCreateView inflates the pic-style layout. onViewCreated then binds an
 * optional icon with a white circle border, text from f() and b(), and a small cover image that
 * appears only when d() is empty.
 */
package e.d.a.a.interstitial;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorroto.sdk.amberadsdk.imageloader.ImageLoader;
import com.dorroto.sdk.amberadsdk.imageloader.Options;
import com.dorroto.sdk.avazusdk.R;
import com.dorroto.sdk.avazusdk.data.SimpleAdData;

import ads.sdk.lib.core.util.DensityUtils;

import java.util.Locale;

public class PicInterstitialFragment extends Fragment {
    public LinearLayout textContainer;
    public ImageView    iconView;
    public TextView     titleView;
    public TextView     descView;
    public ImageView    smallCoverView;

    public SimpleAdData adData;

    public static PicInterstitialFragment newInstance(SimpleAdData adData) {
        Bundle args = new Bundle();
        args.putParcelable("KEY_DATA", adData);
        PicInterstitialFragment fragment = new PicInterstitialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // onViewCreated uses adData without a null check, so instances must come from newInstance
        // with non-null data.
        adData = args.getParcelable("KEY_DATA");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interstitial_style_pic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iconView = view.findViewById(R.id.iconView);
        textContainer = view.findViewById(R.id.textContentView);
        titleView = view.findViewById(R.id.titleView);
        descView = view.findViewById(R.id.descView);
        smallCoverView = view.findViewById(R.id.smallCoverView);

        // The text block's left margin depends on the icon. It is 0 when c() is empty and the icon
        // is GONE, and dip2px(30) when the icon shows. setLayoutParams afterwards applies the
        // changed margin.
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) textContainer.getLayoutParams();
        if (TextUtils.isEmpty(adData.c())) {
            iconView.setVisibility(View.GONE);
            params.leftMargin = 0;
        } else {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.INSTANCE.load(this, iconView, adData.c(),
                    new Options()
                            .setCircleBorder(DensityUtils.dip2px(getActivity(), 2), Color.WHITE));
            params.leftMargin = DensityUtils.dip2px(getActivity(), 30);
        }
        textContainer.setLayoutParams(params);

        titleView.setText(adData.f());
        descView.setText(adData.b());

        // The cover is loaded from e() only when d() is empty. The suffix check lowercases the URL
        // first, so "banner.GIF" also gets asGif.
        if (TextUtils.isEmpty(adData.d())) {
            smallCoverView.setVisibility(View.VISIBLE);
            String url = adData.e();
            Options opt = new Options();
            /*  Support animation.*/
            if (url.toLowerCase(Locale.ROOT).endsWith(".gif")) {
                opt.asGif();
            }
            ImageLoader.INSTANCE.load(this, smallCoverView, url, opt);
        } else {
            smallCoverView.setVisibility(View.GONE);
        }
    }
}
