/*
 * Loads the word list from the server before the menu opens. onCreate sets PublicMethods.allData
 * and calls loadData, which stores this activity and the splash page id in PublicMethods before
 * calling checkInternet. HttpGET fetches either the suggested-app record, after which it chains a
 * request for R.string.data_url, or the word data, which addQuestionToList parses into TabuWord
 * objects in the shared list before opening MenuActivity. Static foreground and dialog flags let a
 * connection dialog that was held back while the screen was hidden be shown on resume.
 */
package com.symera.tabuulayasakkelime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;

import objects.PublicMethods;
import objects.TabuWord;
import objects.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Kept so the dialogs shown from network callbacks have a context.
     */
    private Context context;
    /**
     * Counts reloads after a data response whose tag is not 1; only the first such response
     * triggers another load.
     */
    int loadDataCount = 0;
    /**
     * Static, so these flags are shared across instances; onResume and onPause keep onForeground
     * in step with whether this screen is visible.
     */
    public static boolean onForeground = false;
    public static boolean hasConnectionDialogue = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        PublicMethods.allData = true;
        loadData();
    }

    /**
     * isLink selects the parser: true for the suggested-app record, false for the word data.
     */
    public void HttpGET(String url, boolean isLink)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("----", response);
                        if(isLink)
                        {
                            setSuggestedApp(response);
                            // Chained inside the success callback, so the word data is requested
                            // only after the first response arrives; setSuggestedApp catches its
                            // own JSON errors, so this call still runs when that parse fails.
                            HttpGET(getResources().getString(R.string.data_url),false);
                        }else{
                            addQuestionToList(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error on either request ends in the no-connection
                        // dialog, called with false.
                        PublicMethods.showNoConnectionDialog(context,false);
                    }
                });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    public void addQuestionToList(String response)
    {
        JSONObject json;

        try {
            json = new JSONObject(response);
            if(json.getInt(getResources().getString(R.string.response_tag)) == 1)
            {
                JSONArray jAr = json.getJSONArray(getResources().getString(R.string.tabu_tag));
                TabuWord question;

                // Each element must carry all eight tags; a missing one throws, which jumps to the
                // catch below after earlier elements were already added.
                for (int i = 0; i < jAr.length(); i++) {
                    question = new TabuWord();

                    JSONObject jObj = jAr.getJSONObject(i);
                    question.setWord(jObj.getString(getResources().getString(R.string.word_tag)));
                    question.setTabu1(jObj.getString(getResources().getString(R.string.tabu1_tag)));
                    question.setTabu2(jObj.getString(getResources().getString(R.string.tabu2_tag)));
                    question.setTabu3(jObj.getString(getResources().getString(R.string.tabu3_tag)));
                    question.setTabu4(jObj.getString(getResources().getString(R.string.tabu4_tag)));
                    question.setTabu5(jObj.getString(getResources().getString(R.string.tabu5_tag)));
                    question.setDifficulty(jObj.getInt(getResources().getString(R.string.difficulty_tag)));
                    question.setExtraCard(jObj.getInt(getResources().getString(R.string.extra_card_tag)));
                    PublicMethods.tabuWordList.add(question);
                }

                // Shuffles the whole shared list, including entries already in it, so the word
                // order differs on each launch.
                Collections.shuffle(PublicMethods.tabuWordList);

                startActivity(new Intent(SplashActivity.this, MenuActivity.class));
                // finish removes the splash from the back stack, so back from the menu does not
                // return here.
                finish();
            }else
            {
                // On the first non-1 response, allData is cleared and loading restarts once;
                // loadDataCount becomes 1 after loadData returns, so a second non-1 response
                // neither reloads nor navigates.
                if(loadDataCount == 0)
                {
                    PublicMethods.allData = false;
                    loadData();
                    loadDataCount++;
                }
            }
        }catch (Exception e)
        {
            PublicMethods.somethingWentWrongDialog(context);
        }
    }

    public void loadData()
    {
        PublicMethods.context = SplashActivity.this;
        PublicMethods.pageId = PublicMethods.SPLASH_PAGE_ID;
        PublicMethods.checkInternet();
    }

    public void setSuggestedApp(String response)
    {

        JSONObject json; JSONArray jsonArray;

        try {
            json = new JSONObject(response);
            if(json.getInt(getResources().getString(R.string.response_tag)) == 1)
            {
                jsonArray = json.getJSONArray("data");
                // Only the first element of the data array is read; an empty array throws and
                // leads to the error dialog.
                MenuActivity.suggestedApp = jsonArray.getJSONObject(0).getString("suggested_app");
                MenuActivity.suggestedAppURL = jsonArray.getJSONObject(0).getString("suggestion_url");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            PublicMethods.somethingWentWrongDialog(context);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onForeground = true;
        // A connection dialog recorded while this activity was in the background is shown now,
        // after the existing dialog state is reset.
        if(hasConnectionDialogue)
        {
            PublicMethods.resetAllConnectionDialogues();
            PublicMethods.showNoConnectionDialog(this,true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onForeground = false;
    }
}
