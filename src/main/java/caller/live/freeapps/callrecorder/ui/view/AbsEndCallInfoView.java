/*
 * Base end-of-call card that inflates a layout chosen by the subclass and fills it with one call
 * record's name, number, round avatar and date. It also turns the call, message and record buttons
 * into intents. Construction runs init, which inflates getLayoutId() into this frame, looks up the
 * shared child views by id and fills them only when a record was passed in. Clicks go through
 * onClick, which does nothing without a record. Subclasses supply the layout and may override init
 * to bind their own extra views after the base work.
 */
package caller.live.freeapps.callrecorder.ui.view;

import app.util.CallerAppUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.ui.activity.RecordListActivity;

import app.permission2.PermissionHelper;
import app.callrecorder.service.image.CircleBorderTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.text.DateFormat;

/**
 * Base {@link FrameLayout} that shows end-call UI with single call info.
 */
public abstract class AbsEndCallInfoView extends FrameLayout implements View.OnClickListener {

    /**
     * Stored by setOnBackListener; this class never calls it, so subclasses decide when to report
     * a back action.
     */
    public BackListener backListener;

    public Context context;

    /**
     * Set only by the two-argument constructor, before init runs. The attribute-set constructors
     * leave it null, so the card stays unfilled and clicks are ignored.
     */
    public CallLogInfo callLogInfo;

    public ImageView avatarView;
    public TextView nameView;
    public TextView numberView;
    public ImageView callButton;
    public ImageView smsButton;
    public ImageView recordButton;
    public TextView dateView;


    public AbsEndCallInfoView(Context context, CallLogInfo callLogInfo) {
        super(context);
        // Assigned before init so that init sees the record and fills the views.
        this.callLogInfo = callLogInfo;
        init(context);
    }


    public AbsEndCallInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsEndCallInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs inside the superclass constructor chain, before any subclass constructor body or field
     * initializer, so getLayoutId and any override must not rely on subclass state set there. The
     * layout must contain all seven ids looked up below; a missing one leaves a null field, and
     * the setOnClickListener calls then fail.
     */
    public void init(Context context) {
        this.context = context;

		LayoutInflater.from(context)
				.inflate(getLayoutId(), this);

        avatarView = findViewById(R.id.avatarView);
        nameView = findViewById(R.id.nameView);
        numberView = findViewById(R.id.numberView);

        callButton = findViewById(R.id.callView);
        smsButton = findViewById(R.id.smsView);
        recordButton = findViewById(R.id.recordView);
        dateView = findViewById(R.id.dateView);

        callButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);

        if (callLogInfo != null) {
            // With no contact name the number moves to the main line and the second line is
            // blanked. For example, name "" and number "555" shows "555" on top and nothing below.
            if (TextUtils.isEmpty(callLogInfo.getContactName())) {
                nameView.setText(callLogInfo.getContactNumber());
                numberView.setText("");
            } else {
                nameView.setText(callLogInfo.getContactName());
                numberView.setText(callLogInfo.getContactNumber());
            }

            RequestBuilder<Bitmap> builder = Glide.with(this.context).asBitmap();
            // An empty photo URI falls back to the fixed resource id 2131231004; otherwise the URI
            // string is parsed and loaded.
            if(TextUtils.isEmpty(callLogInfo.getContactPhotoUri())){
                builder = builder.load(2131231004);
            }else{
                builder = builder.load(Uri.parse(callLogInfo.getContactPhotoUri()));
            }

            // DATA keeps the unmodified source on disk. The transformation crops to a circle with
            // a white border 2dp wide, converted to pixels for this display.
            builder.apply(
							new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(
                    		new CircleBorderTransformation(
		                            CallerAppUtils.dpToPixels(this.context, 2.f),
		                            Color.WHITE))
							)
				    .into(avatarView);

            // Formats the record's date with both date and time in the short style of the default
            // locale.
            String dateStr = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(callLogInfo.getDate());
            dateView.setText(dateStr);
        }
    }



    /**
     * Layout inflated by init. It is called during construction, so it should return a constant.
     */
    public abstract int getLayoutId();


    @Override
    public void onClick(View v) {
        // Views created without a record keep their buttons, but the buttons do nothing.
        if (callLogInfo == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.callView: {
                String number = callLogInfo.getContactNumber();
                Intent intent;
                // place the call directly when allowed, otherwise open the dialer
                if (PermissionHelper.HelperHolder.INSTANCE.hasPermission(context, Manifest.permission.CALL_PHONE)) {
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                } else {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                }
                // NEW_TASK lets the intent start from a context that is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    // no activity can handle the intent
                }
                break;
            }
            case R.id.smsView: {
                String number = callLogInfo.getContactNumber();
                // The smsto: URI opens a messaging app addressed to the record's number.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    // no activity can handle the intent
                }
                break;
            }
            case R.id.recordView:
                // The whole record goes in the "data" extra, so CallLogInfo has to stay Parcelable
                // or Serializable. A new task, as above, for a context that is not an activity.
                context.startActivity(new Intent(context, RecordListActivity.class)
                        .putExtra("data", callLogInfo).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }

	/***
     * Interface Methods
     **/
    public void setOnBackListener(BackListener listener) {
    	this.backListener = listener;
    }

    /***
     * Interface
     **/
    public interface BackListener {
        /**
         * Receives a short tag naming where the user is headed, such as "gotoapp" from
         * EndCallInfoViewStyle1.
         */
        void onBack(String from);
    }

}
