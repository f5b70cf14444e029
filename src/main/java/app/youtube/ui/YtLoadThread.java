/*
 * Loads YouTube videos for a query on a background thread and hands them to the YtList screen. On
 * success it posts UI work to list.handler: a VideoRecyclerAdapter is built and set on videoList,
 * then videoList is switched to an adapter from list.listHelper once a load-more listener is set.
 * That listener reuses the same client and query. On a null result it shows a dialog on the UI
 * thread: its retry button reopens the progress dialog and starts a new thread, and its other
 * button finishes the screen.
 */
package app.youtube.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Window;


import com.galtania.zamtvbox.phone.yt.YtList;

import e.e.a.a.a;

public class YtLoadThread extends Thread
{
  public final YtList list;
  public final String query;
  public YtLoadThread(YtList list, String query)
  {
    this.list = list;
    this.query = query;
  }

  @Override
  public void run()
  {
    YoutubeApiClient client = new YoutubeApiClient(list, list.listType);
    // The fetch runs on this background thread, and its result is stored in list.videos before any
    // UI work is posted.
    list.videos = client.fetchVideos(query, list.listType,list.getApplicationContext());
    // Only null counts as failure; an empty list still takes the success path.
    if (list.videos != null)
    {
      list.handler.post(new Runnable()
      {
        @Override
        public void run()
        {
          list.videoAdapter = new VideoRecyclerAdapter(list.getApplicationContext(), list.videos);
          list.videoList.setAdapter(list.videoAdapter);
          list.videoAdapter.notifyDataSetChanged();
          list.listHelper = new e.e.a.a.b(new a(list.videoAdapter));
          list.listHelper.a.o = true;
          // Tải thêm video khi cuộn tới cuối danh sách.
          a.k_2 loadMoreListener = ignored ->
              list.videoAdapter.updateItems(client.fetchVideos(query, list.listType, list.getApplicationContext()), list.listHelper);
          e.e.a.a.b helper = list.listHelper;
          helper.a.k = loadMoreListener;
          helper.a.t(helper.a.c.b_3);
          list.videoList.setAdapter(helper.a);
          // The progress dialog is dismissed only after the final adapter is installed.
          list.progressDialog.dismiss();
        }
      });
    }
    else
    {
      list.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          list.progressDialog.dismiss();
          AlertDialog dialog = new AlertDialog.Builder(list).create();
          dialog.setCanceledOnTouchOutside(false);

          dialog.setMessage("Vui lòng kiểm tra kết nối mạng và thử lại");
          dialog.setIcon(android.R.drawable.ic_dialog_alert);
          dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Thử lại", new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface di, int i)
            {
              list.progressDialog.show();
              // A finished Thread cannot be started again, so each retry runs a new one.
              new YtLoadThread(list, query).start();
            }
          });
          dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Quay lại", new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface di, int i)
            {
              list.finish();
            }
          });
          // Together with setCanceledOnTouchOutside(false), this leaves the user only the two
          // buttons.
          dialog.setCancelable(false);
          list.getLayoutInflater();
          // The window feature must be requested before the dialog is shown.
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          dialog.show();
        }
      });
    }
  }
}
