/*
 * Home screen of the YouTube section: it fetches an encrypted JSON list from AppConfig.ytMobileUrl
 * and shows it in a grid, and it lets the user type a search term. Each grid entry either opens a
 * YtList screen, for type "1", or plays the video directly. A typed search also opens YtList with
 * the query. Loading shows a progress bar; a network or JSON failure shows a reload row whose
 * button hides itself, shows the progress bar and runs the whole fetch again.
 */
package app.youtube.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.luunstudio.zone.appone.R;
import com.galtania.zamtvbox.phone.yt.YoutubeActivityPhone;
import com.galtania.zamtvbox.phone.yt.YtList;

import d.w.AppHelpers;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tv.ads.AppConfig;

public class YoutubeSearchFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.yt_fragment, container, false);

        //tao nut
        loadVideos(view);

        // Nhan nut search tai ban phim
        final EditText editText = view.findViewById(R.id.yt_search);
        // Focus goes to the search box as soon as the screen is built.
        editText.requestFocus();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty term only shows a prompt and opens nothing.
                    if(v.getText().toString().equals("")) {
                        String message = "Nhập từ khoá tìm kiếm ";
                        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard before leaving this screen; getCurrentFocus must not
                        // be null at this point.
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        Intent i = new Intent(getActivity(), YtList.class);
                        i.putExtra("search_query", v.getText().toString());
                        i.putExtra("title", "Tìm kiếm: "+v.getText().toString());
                        startActivity(i);
                    }
                    return false;
                } else {
                    // Returns true for every other editor action, so those actions are consumed
                    // and do nothing.
                    return true;
                }
            }
        });
        return view;
    }

    public void loadVideos(final View view) {
        // The reload listener is set again on every load, each call replacing the last one.
        view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.findViewById(R.id.ll_reload).setVisibility(View.GONE);
                view.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                // Retries by running the same load again, which also re-registers this button.
                loadVideos(view);
            }
        });
        // The request runs in the background through enqueue; the callbacks below update this
        // view.
        final Call<String> videos = AppHelpers.apiService().getText(AppConfig.ytMobileUrl);
        videos.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Get result; xu ly json
                try {
                    // Both the reload row and the progress bar are hidden before parsing. If the
                    // JSON is malformed, the grid stays empty and the catch shows the retry row.
                    view.findViewById(R.id.ll_reload).setVisibility(View.GONE);
                    view.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    // The body is decrypted by AppConfig before parsing, so the URL is expected to
                    // return encrypted text.
                    JSONObject rootJSONObject = new JSONObject(AppConfig.decrypt(response.body()));

                    GridView grid = view.findViewById(R.id.gridview);
                    ArrayList<YoutubeItem> arrayList = new ArrayList<YoutubeItem>();

                    JSONArray jsonArrayList = rootJSONObject.getJSONArray("list");
                    for(int i = 0; i < jsonArrayList.length(); i++) {
                        JSONObject jsonObj = jsonArrayList.getJSONObject(i);
                        // Each entry needs all four keys; one missing key throws JSONException,
                        // which drops the whole list and shows the reload row.
                        arrayList.add(new YoutubeItem(jsonObj.getString("id"), jsonObj.getString("title"), jsonObj.getString("thumbnailURL"), jsonObj.getString("type")));
                    }

                    // A new adapter replaces the grid's content on every successful load.
                    grid.setAdapter(new YoutubeItemAdapter(YoutubeSearchFragment.this.getActivity(), arrayList));

                    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            YoutubeItem item = (YoutubeItem) parent.getItemAtPosition(position);

                            // Type "1" entries open a list screen with type 2 and the entry id as
                            // "search_query", 2 being the number YoutubeApiClient uses for
                            // playlist requests.
                            if(item.type.equals("1")) {
                                Intent detailIntent = new Intent(YoutubeSearchFragment.this.getActivity(), YtList.class);
                                detailIntent.putExtra("search_query", item.id);
                                detailIntent.putExtra("title", item.title);
                                detailIntent.putExtra("type", 2);
                                startActivity(detailIntent);
                            } else {
                                Intent detailIntent = new Intent(YoutubeSearchFragment.this.getActivity(), YoutubeActivityPhone.class);
                                detailIntent.putExtra("VIDEO_ID", item.id);
                                detailIntent.putExtra("VIDEO_TITLE", item.title);
                                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                YoutubeSearchFragment.this.getActivity().startActivity(detailIntent);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.findViewById(R.id.ll_reload).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure hides the progress bar and shows the reload row, so the user
                // can retry.
                view.findViewById(R.id.progressBar).setVisibility(View.GONE);
                view.findViewById(R.id.ll_reload).setVisibility(View.VISIBLE);
            }
        });
    }
}
