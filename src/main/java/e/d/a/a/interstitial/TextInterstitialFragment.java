/*
 * Text-only counterpart of PicInterstitialFragment. It uses the same KEY_DATA round trip from
 * newInstance to onCreate, but a different layout. In onViewCreated, the icon from c() is shown
 * with a white circle border of dip2px(2), or hidden when c() is empty, and the text comes from
 * f() and b(). It has no cover image and does not adjust any margin.
 */
package e.d.a.a.interstitial;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorroto.sdk.amberadsdk.imageloader.ImageLoader;
import com.dorroto.sdk.amberadsdk.imageloader.Options;
import com.dorroto.sdk.avazusdk.R;
import com.dorroto.sdk.avazusdk.data.SimpleAdData;

import ads.sdk.lib.core.util.DensityUtils;

public class TextInterstitialFragment extends Fragment {
    public ImageView iconView;
    public TextView  titleView;
    public TextView  descView;

    public SimpleAdData adData;

    public static TextInterstitialFragment newInstance(SimpleAdData adData) {
        Bundle args = new Bundle();
        args.putParcelable("KEY_DATA", adData);
        TextInterstitialFragment fragment = new TextInterstitialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // adData must be non-null by the time onViewCreated runs, so instances should come from
        // newInstance rather than the no-argument constructor.
        adData = args.getParcelable("KEY_DATA");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interstitial_style_text, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iconView = view.findViewById(R.id.iconView);
        titleView = view.findViewById(R.id.titleView);
        descView = view.findViewById(R.id.descView);

        // GONE rather than INVISIBLE frees the icon's space in the layout when c() is empty.
        if (TextUtils.isEmpty(adData.c())) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.INSTANCE.load(this, iconView, adData.c(), new Options()
                    .setCircleBorder(DensityUtils.dip2px(getActivity(), 2), Color.WHITE));
        }

        titleView.setText(adData.f());
        descView.setText(adData.b());
    }
}
