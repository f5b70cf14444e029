/*
 * Hosts the favorites search fragment and routes its voice search through an activity result with
 * request code 1. On back, it reports through the result code whether any favorite was toggled.
 */
package com.galtania.zamtvbox.main.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.luunstudio.zone.appone.R;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.SpeechRecognitionCallback;

public class FavoriteSearchActivity extends FragmentActivity {

    public FavoriteSearchFragment fragment;
    public SpeechRecognitionCallback searchCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the voice search started below, and only RESULT_OK passes the
        // result on, so a cancelled recognition passes nothing on.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            fragment.setSearchQuery(data, true);
        }
    }

    @Override
    public void onBackPressed() {
        // favoritesChanged stays true once any item is toggled, so RESULT_OK is returned even if
        // later clicks restored the original list.
        if (fragment.favoritesChanged) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_search);
        // The layout must hold this fragment under search_fragment, because every method here uses
        // it without a null check.
        fragment = (FavoriteSearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        searchCallback = new SpeechRecognitionCallback() {
            @Override
            public void recognizeSpeech() {
                try {
                    // An exception from startActivityForResult, such as when no activity handles
                    // the recognizer intent, is caught and shown as a short toast instead of
                    // ending the activity.
                    startActivityForResult(fragment.getRecognizerIntent(), 1);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Thiết bị không hỡ trợ tìm kiếm giọng nói", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        };
        fragment.setSpeechRecognitionCallback(searchCallback);
    }
}
