/*
 * Plays one recorded call's audio file through a VideoPlayer and mirrors its position on an
 * AudioProgressView, with a time label that slides along the bar. setData stores the record, sets
 * the time labels and hands the file path to the player. The player is initialized on each attach
 * to a window and released on each detach. Clicks on the play toggle, delete and share buttons
 * arrive through onViewClicked, act, and then report to an optional OnActionClickListener. Delete
 * asks for confirmation, removes the record on the database thread and closes the hosting activity
 * on the main thread.
 */
package caller.live.freeapps.callrecorder.ui.view;

import app.util.CallerAppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.ui.dialog.CallerAlertDialog;

import caller.live.freeapps.callrecorder.R;
import com.google.android.exoplayer2.Player;

import calllog.repository.CallLogRepository;
import app.player.VideoPlayer;
import app.callrecorder.service.ThreadHandlers;

import java.io.File;

/**
 * Playback bar for a recorded call, with delete and share actions.
 */
public class AudioPlayView extends FrameLayout {

    /**
     * ButterKnife.bind in the constructor fills these fields, using the numeric ids in the
     * annotations.
     */
    @BindView(2131361995)
    public TextView durationView;

    @BindView(2131361994)
    public TextView durationStartView;

    @BindView(2131361993)
    public TextView durationEndView;

    @BindView(2131362279)
    public AudioProgressView progressBar;

    @BindView(R.id.actionView)
    public ImageView actionView;

    @BindView(2131361965)
    public AppCompatImageButton deleteView;

    @BindView(2131362340)
    public AppCompatImageButton shareView;

    /**
     * Set by setData and null until then; share is skipped while it is null.
     */
    public CallLogInfo callLogInfo;
    /**
     * Created on the first delete click and reused for later ones.
     */
    public CallerAlertDialog confirmDialog;

    public OnActionClickListener actionListener;

    public VideoPlayer player;


    public AudioPlayView(Context context) {
        this(context, null);
    }


    public AudioPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

		LayoutInflater.from(context)
				.inflate(2131558558, this);
        // Binding must follow inflation, because it looks up the annotated ids among the children
        // just inflated.
        ButterKnife.bind(this);

		player = new VideoPlayer();

		// Converts 3dp to pixels, rounded to nearest: at density 2.75 that is 8.25 + 0.5 = 8.75,
		// truncated to 8. This base margin is the label's position at the start of playback.
		float durationMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.f,
				context.getResources().getDisplayMetrics());
		final int margin = (int)(durationMarginPx + .5f);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) durationView
				.getLayoutParams();
		params.leftMargin = margin;
		durationView.setLayoutParams(params);

		player.setOnVideoProgressListener(
				new VideoPlayer.ProgressListener() {
					@Override
					public void onProgress(
							long duration, long bufferedPosition, long position) {
						// Skips updates until the duration is known, which also keeps the division
						// below from dividing by zero.
						if (duration <= 0) {
							return;
						}
						// setMax comes first because only setProgress redraws the bar.
						progressBar.setMax((int)duration);
						progressBar.setProgress((int)position);

						int width = progressBar.getMeasuredWidth();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)durationView.getLayoutParams();
						// The label is pushed right by the played fraction of the bar's width. At
						// 15000 of 60000 with width 400 and margin 8, leftMargin is 0.25 × 400 + 8
						// = 108.
						float progress = position * 1.f / duration;
						params.leftMargin = (int)(progress * width + margin);

                        durationView.setLayoutParams(params);
						durationView.setText(CallerAppUtils.formatTime(position));
					}
				});

		player.setEventListener(
				new Player.Listener(){

					@Override
					public void onPlayerStateChanged(
							boolean playWhenReady, int playbackState) {
						// At the end the player is paused and rewound, and the icon, bar, label
						// text and label position all go back to their starting values, so the
						// next tap plays from the start.
						if(playbackState == Player.STATE_ENDED){
							player.setPlayWhenReady(false);
							player.seekTo(0L);

							actionView.setImageResource(2131231038);

							progressBar.setProgress(0);
							durationView.setText(CallerAppUtils.formatTime(0L));

							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)durationView.getLayoutParams();
							params.leftMargin = margin;
							durationView.setLayoutParams(params);

							durationView.setText(CallerAppUtils.formatTime(0L));

							// Tests the playWhenReady value carried by this event, not the value
							// just set above.
							if(!playWhenReady){
								if(actionListener != null){
									actionListener.onPlayEnd();
								}
							}
						}
					}
				});
    }

	public void pause(){
    	if(player != null){
    		player.setPlayWhenReady(false);
	    }
	}

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initPlayer runs on every attach and pairs with the release on every detach.
        player.initPlayer();
    }


    @Override
    public void onDetachedFromWindow() {
        player.release();
        super.onDetachedFromWindow();
    }


    @OnClick({R.id.actionView, 2131361965, 2131362340})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.actionView:
                // Flips the play state, then reads it back to choose the icon and which listener
                // call to make.
                player.setPlayWhenReady(!player.isPlayWhenReady());
                actionView.setImageResource(
                        player.isPlayWhenReady() ? 2131231030 : 2131231038);

                if(actionListener != null){
                	if(player.isPlayWhenReady()){
                		actionListener.onPlay();
	                }else{
                		actionListener.onPlayPause();
	                }
	            }
                break;
            case 2131361965:
            	if(confirmDialog == null){
	                confirmDialog = new CallerAlertDialog(
			                getContext(),
			                getContext().getString(2131755141),
			                getContext().getString(2131755144),
			                getContext().getString(2131755143),
			                new CallerAlertDialog.ButtonClickListener() {
				                @Override
				                public void onPositiveClick(View v) {
					                // The delete runs on the database thread. Dismissing and
					                // finishing touch the UI, so they are posted back to the main
					                // handler. Finishing requires the view's context to be an
					                // Activity.
					                ThreadHandlers.postDbTask(() -> {
						                CallLogRepository.SingletonHolder.INSTANCE.deleteCallLog(callLogInfo);
						                Runnable r = () -> {
							                confirmDialog.dismiss();
							                ((Activity)getContext()).finish();
						                };
						                ThreadHandlers.mainHandler.post(r);
					                });

				                }

				                @Override
				                public void onNegativeClick(View v) {
					                confirmDialog.dismiss();
				                }
			                });
                }

            	confirmDialog.show();

                // The listener hears onDelete when the dialog opens, before the user confirms or
                // cancels.
                if (actionListener != null) {
                    actionListener.onDelete();
                }
                break;
            case 2131362340:
                if (callLogInfo != null) {
                    shareRecordFile(getContext(), callLogInfo.getRecordFilePath());
                }
                if (actionListener != null) {
                    actionListener.onShare();
                }
                break;
            default:
                break;
        }
    }


	public void setData(CallLogInfo info) {
		// A null record is ignored, and any previous record and data source stay in place.
		if(info == null){
			return;
		}

		this.callLogInfo = info;
		durationStartView.setText(CallerAppUtils.formatTime(0L));
		durationView.setText(CallerAppUtils.formatTime(0L));
		// The end label shows the stored record duration, not a duration measured by the player.
		durationEndView.setText(CallerAppUtils.formatTime(callLogInfo.getRecordDuration()));

		player.setDataSource(callLogInfo.getRecordFilePath());
    }


    /***
     * Interface Methods
     **/
    public void setOnActionClickListener(OnActionClickListener listener) {
        this.actionListener = listener;
    }


    private void shareRecordFile(Context context, String filePath) {
        try {
            File file = new File(filePath);
            // A missing file shares nothing and reports nothing. Any exception, including the one
            // from a null path, is printed and swallowed.
            if (file.exists()) {
                Intent share = new Intent(Intent.ACTION_SEND);
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		            Uri fileUri = FileProvider.getUriForFile(
				            context,
				            "caller.live.freeapps.callrecorder.file_provider",
				            file);
		            share.putExtra(Intent.EXTRA_STREAM, fileUri);
	            } else {
		            Uri fileUri = Uri.fromFile(file);
		            share.putExtra(Intent.EXTRA_STREAM, fileUri);
	            }
	            share.setType("audio/*");
                // The read grant lets the receiving app open the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(share, "Record Call Audio"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	/***
	 * Interface
	 **/
	public interface OnActionClickListener {
		void onPlay();
		void onPlayPause();
		void onDelete();
		void onShare();
		void onPlayEnd();
	}

}
