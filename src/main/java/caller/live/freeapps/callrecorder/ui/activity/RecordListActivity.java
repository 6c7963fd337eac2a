/*
 * Lists the recorded calls that share a phone number with the call passed in the "data" extra, in
 * a vertical list whose adapter is given an empty view. Loading runs the repository query on the
 * database thread and applies the result on the main thread. The screen stays registered with the
 * call log repository from onCreate to onDestroy: an inserted call reloads the whole list, while
 * an updated or deleted call replaces or removes only its matching row.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import app.util.CallerAppUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.ui.base.BaseActivity;

import calllog.repository.CallLogListener;
import calllog.repository.CallLogRepository;
import app.ui.listener.CallLogItemClickListener;
import app.calllog.CallLogAdapter;
import app.callrecorder.service.CallLogLoader;
import app.callrecorder.service.ThreadHandlers;

import java.util.ArrayList;
import java.util.List;

public class RecordListActivity extends BaseActivity implements CallLogListener {

  @BindView(R.id.iv_back) public ImageView mBackImg;
  @BindView(R.id.title_tv) public TextView mTitleTv;
  @BindView(R.id.rv_record) public RecyclerView mRecordRv;

  public CallLogAdapter adapter;
  public CallLogInfo callLogInfo;
  public View emptyView;
  /**
   * Item list passed to the adapter; loadCallLogs replaces its contents on the main thread, and
   * the update and delete callbacks search it with equals.
   */
  public List<CallLogInfo> callLogs = new ArrayList<>();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_record_list);
    unbinder = ButterKnife.bind(this);
    StatusBarUtil.setColor(this, ContextCompat.getColor(context, R.color.colorPrimaryDark));
    callLogInfo = getIntent().getParcelableExtra("data");
    adapter = new CallLogAdapter(callLogs, RecordListActivity.this);
    // Inflated without a parent and handed to the adapter as its empty view.
    if (emptyView == null) {
      emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_view, null);
    }
    mRecordRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    mRecordRv.setHasFixedSize(true);

    adapter.setEmptyView(emptyView);
    mRecordRv.setAdapter(adapter);
    mBackImg.setOnClickListener(v -> finish());
    mTitleTv.setText(R.string.call_alarm_records);
    adapter.setOnItemClickListener(new CallLogItemClickListener(RecordListActivity.this));

    // Registration comes before the first load, so a call inserted while that load runs starts
    // another load instead of being missed.
    CallLogRepository.SingletonHolder.INSTANCE.addOnCallLogDataChangedListener(RecordListActivity.this);
    loadCallLogs();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    CallLogRepository.SingletonHolder.INSTANCE.removeOnCallLogDataChangedListener(this);
  }

  public final void loadCallLogs() {
    // A missing call or an empty number loads nothing, so the list keeps no items.
    if (callLogInfo != null && !TextUtils.isEmpty(callLogInfo.getContactNumber())) {
      ThreadHandlers.postDbTask(() -> {
        CallLogLoader.ResultCallback callback = loadedLogs -> {
          if (isAlive()) {
            // The items are replaced on the main thread, where the list reads them, and the
            // adapter is set again so the list redraws from the updated items.
            ThreadHandlers.mainHandler.post(() -> {
              // An empty result keeps the current items; only a non-empty result replaces them.
              if (!CallerAppUtils.isCollectionEmpty(loadedLogs)) {
                RecordListActivity.this.callLogs.clear();
                RecordListActivity.this.callLogs.addAll(loadedLogs);
              }
              mRecordRv.setAdapter(adapter);
            });
          }
        };
        // The query runs only while the context is still alive, and its result is posted only
        // while the activity is alive.
        if (CallerAppUtils.isContextAlive(context)) {
          callback.onResult(CallLogRepository.SingletonHolder.INSTANCE.getRecordedCallLogsByNumber(callLogInfo.getContactNumber()));
        }
      });
    }
  }

  @Override public void onCallLogInserted(CallLogInfo callLogInfo) {
    // Any inserted call that has an id reloads the list, since only the query decides whether the
    // call matches this number.
    if (callLogInfo != null && callLogInfo.getId() != null && isAlive()) {
      loadCallLogs();
    }
  }

  @Override public void onCallLogUpdated(CallLogInfo callLogInfo) {
    if (callLogInfo != null && callLogInfo.getId() != null && isAlive()) {
      // Rows are matched with equals; a call that is not in the list leaves the index at -1 and is
      // ignored.
      int index = -1;
      for (int i = 0; i < callLogs.size(); i++) {
        if (callLogInfo.equals(callLogs.get(i))) {
          index = i;
          break;
        }
      }
      if (index != -1) {
        adapter.setData(index, callLogInfo);
      }
    }
  }

  @Override public void onCallLogDeleted(CallLogInfo callLogInfo) {
    if (callLogInfo != null && callLogInfo.getId() != null && isAlive()) {
      // Uses the same lookup as onCallLogUpdated, then removes the matching row through the
      // adapter.
      int index = -1;
      for (int i = 0; i < callLogs.size(); i++) {
        if (callLogInfo.equals(callLogs.get(i))) {
          index = i;
          break;
        }
      }
      if (index != -1) {
        adapter.remove(index);
      }
    }
  }
}
