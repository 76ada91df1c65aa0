/*
 * Bridges game code to the game-center and promotion UI through one static Handler. init must run
 * first: it creates the handler for the given activity and adds the feature-games and feature-icon
 * views, hidden. The static methods only post message codes. handleMessage runs on the thread that
 * called init and moves each action onto the UI thread with runOnUiThread. Score submission shows
 * a progress dialog, connects in an AsyncTask, reports the outcome by toast or by posting a
 * leaderboard open, and clears its busy flag when done.
 */
package com.a1.game.zombie;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.PromoteDialog;
import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.SubmitScore;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.doodlemobile.gamecenter.net.Client;

import java.util.Date;

public class DoodleHelper extends Handler {
	private static final int CHECK_POP_DIALOG_OR_FEATURE_GAMES = 8;
	private static final int SHOW_FEATURE_PROMOT_DIALOG = 10;
	private static final int CHECK_POP_DIALOG = 7;
	private static final int HIDE_FEATURE_ICON = 6;
	private static final int SHOW_FEATURE_ICON = 5;
	private static final int SUBMIT_SCORE = 4;
	private static final int HIDE_FEATURE_GAMES = 3;
	private static final int SHOW_FEATURE_GAMES = 2;
	private static final int OPEN_LEADER_BOARDS = 1;
	public static final int DIALOG_PROMOTE_DIALOG = 980002;

	/**
	 * Shared by every static call; they dereference it without a null check, so calling one before
	 * init throws NullPointerException.
	 */
	static DoodleHelper handler;
	
	Activity activity;
	View featureIcon;
	View featureGames;
	boolean bShowLeaderboardsAfterSubmit = false;	
	
	/**
	 * True while a submission is in flight; _submitScore ignores further requests until
	 * onPostExecute clears it.
	 */
	private boolean isSubmitScore = false;

	private static final boolean DISABLED = false;

	private ProgressDialog mInitDialog = null;

	private SubmitScoreTask mSubmitScoreTask = null;	
	
	private DoodleHelper() {
	}

	static boolean started = false;

	public static void onStop() {
		started = false;
	}

	public static void init(Activity activity) {
		started = true;
		// A repeat call for the same activity keeps the existing handler and does not add the
		// views a second time; a different activity gets a fresh handler and fresh views.
		if (handler == null || handler.activity != activity) {
			handler = new DoodleHelper();

			handler.activity = activity;

			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The feature views are added over the activity's content, hidden until asked for.
			handler.featureGames = inflater.inflate(R.layout.featureview, null);
			handler.featureIcon = inflater.inflate(R.layout.featureicon, null);
			activity.addContentView(handler.featureGames, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			activity.addContentView(handler.featureIcon, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			handler.featureGames.setVisibility(View.GONE);
			handler.featureIcon.setVisibility(View.GONE);


		}
	}

	public static void openLeaderBoards() {
		handler.sendEmptyMessage(OPEN_LEADER_BOARDS);		
	}

	public static void showFeatureGame() {
		handler.sendEmptyMessage(SHOW_FEATURE_GAMES);
	}
	
	public static void showFeatureDlg() {
		handler.sendEmptyMessage(SHOW_FEATURE_PROMOT_DIALOG);
	}
	
	public static void hideFeatureGame() {
		handler.sendEmptyMessage(HIDE_FEATURE_GAMES);
	}

	public static void showFeatureIcon() {
		handler.sendEmptyMessage(SHOW_FEATURE_ICON);	
	}

	public static void hideFeatureIcon() {
		handler.sendEmptyMessage(HIDE_FEATURE_ICON);		
	}
	
	public static void checkPopDialog() {
		handler.sendEmptyMessage(CHECK_POP_DIALOG);		
	}

	public static void checkPopDialogOrFeatureGames() {
		handler.sendEmptyMessage(CHECK_POP_DIALOG_OR_FEATURE_GAMES);
	}
	
	public static int score = 0;
	
	public static void submitScore(int mScore) {
		// The value submitted is the static score, read later by the background task. The flag set
		// below decides whether a successful submission opens the leaderboards or shows a toast.
		handler.sendMessage(handler.obtainMessage(SUBMIT_SCORE, mScore, 0));
		
		handler.bShowLeaderboardsAfterSubmit = false;
		score = mScore;
	}

	public static void submitScoreAndOpenLeaderBoards(int mScore) {
		handler.sendMessage(handler.obtainMessage(SUBMIT_SCORE, mScore, 0));
		
		handler.bShowLeaderboardsAfterSubmit = true;
		
		score = mScore;

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case OPEN_LEADER_BOARDS:

			activity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(activity, GameCenterActivity.class);
					
					// On first open the profile screen is requested with request code 100001,
					// otherwise the leaderboard screen with 100002; the target is named by the
					// classname extra.
					if(GameCenterPrefences.getIsFirstOpen()){
						/**
						 * open Profile Activity
						 */
						intent.putExtra("classname", "com.doodlemobile.gamecenter.ProfileActivity");
						activity.startActivityForResult(intent, 100001);
					}else{
						/**
						 * open LeaderBoard Activity
						 */
						intent.putExtra("classname", "com.doodlemobile.gamecenter.LeaderBoardActivity");
						activity.startActivityForResult(intent, 100002);
					}
				}
			});
			
			break;
		case SHOW_FEATURE_GAMES:
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Log.i("message", "showfeatureGame");
					featureGames.setVisibility(View.VISIBLE);
				}
			});
			
			break;
		case HIDE_FEATURE_GAMES:
			activity.runOnUiThread(new Runnable() {
				public void run() {
					featureGames.setVisibility(View.GONE);
				}
			});
			break;
		case SUBMIT_SCORE:
			activity.runOnUiThread(new Runnable() {
				public void run() {
					_submitScore();
				}
			});
			break;
		case SHOW_FEATURE_ICON:
			  activity.runOnUiThread(new Runnable(){
    			public void run(){
    				featureIcon.setVisibility(View.VISIBLE);
    			}
    		});
			break;
		case HIDE_FEATURE_ICON:
			  activity.runOnUiThread(new Runnable(){
	    			public void run(){
	    				featureIcon.setVisibility(View.GONE);
	    			}
	    		});
				break;
		case CHECK_POP_DIALOG:
			  activity.runOnUiThread(new Runnable(){
	    			public void run(){
	    				Date now = new Date();
	    				// When GameCenterPrefences reports the dialog is due, the current time is
	    				// stored as the last promote-dialog time before the dialog is shown.
	    				if (GameCenterPrefences.shouldPopPromoteDialog(
	    						now.getTime(), false)) {
	    					GameCenterPrefences.setLastPromoteDialog(now
	    							.getTime());
	    					activity.showDialog(DIALOG_PROMOTE_DIALOG);
	    				}
	    			}
	    		});
			break;
		// Shows the promote dialog when due and the feature-games view otherwise, so one of the
		// two always appears.
		case CHECK_POP_DIALOG_OR_FEATURE_GAMES:
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Date now = new Date();
					if (GameCenterPrefences.shouldPopPromoteDialog(now.getTime(), false)) {
						GameCenterPrefences.setLastPromoteDialog(now.getTime());
						activity.showDialog(DIALOG_PROMOTE_DIALOG);
					} else {
						featureGames.setVisibility(View.VISIBLE);
					}
				}
			});
			break;
		case SHOW_FEATURE_PROMOT_DIALOG: {
			// Unlike the other cases, this dialog is built and shown directly on the handler's
			// thread, with no runOnUiThread.
			Dialog dialog = new PromoteDialog(activity,
					R.style.NobackDialog);
			dialog.show();
			break;
		}
		}
	}

	public void _submitScore() {
		// The guard drops overlapping requests; the progress dialog is created once and reused for
		// later submissions.
		if (!isSubmitScore) {
			isSubmitScore = true;
			
			if (mInitDialog == null){
				mInitDialog = new ProgressDialog(activity);
				mInitDialog.setMessage(activity.getText(R.string.submitting));
			}
			
			mInitDialog.show();
			
			mSubmitScoreTask = new SubmitScoreTask();
			
			mSubmitScoreTask.execute(new Integer[] {});
		}
	}

	/**
	 * Runs on the AsyncTask's worker thread: it sends the static score with Client.connect and
	 * folds the result into three codes: SUCCESS, NETWORK_UNREACHABLE, or ERROR for anything else.
	 */
	public int submitScoreIntenal() {
		SubmitScore submitScoreAPI = new SubmitScore(activity.getBaseContext(),
				score);
		int res = Client.connect(activity.getBaseContext(), submitScoreAPI);

		if (res != APICode.SUCCESS) {
			if (APICode.NETWORK_UNREACHABLE == res) {
				return APICode.NETWORK_UNREACHABLE;
			}
			return APICode.ERROR;
		}

		return APICode.SUCCESS;
	}

	private class SubmitScoreTask extends AsyncTask<Integer, String, Integer> {
		@Override
		public void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			return submitScoreIntenal();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			
		}

		/**
		 * Runs on the UI thread after the connection. Success either posts OPEN_LEADER_BOARDS or
		 * shows a toast, and each failure code gets its own toast. In every case the dialog is
		 * dismissed and the busy flag cleared, so another submit can start.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			
			if(result == APICode.SUCCESS){
				if(bShowLeaderboardsAfterSubmit){
					openLeaderBoards();
				} else {
					Toast.makeText(activity.getBaseContext(), "Submit Score Success.", Toast.LENGTH_SHORT).show();
				}
			} else if (result == APICode.NETWORK_UNREACHABLE) {
				Toast.makeText(activity.getBaseContext(), "Submit Score Failed(Not Available Network)", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.getBaseContext(), "Submit Score Failed.", Toast.LENGTH_SHORT).show();
			}
			
			if (mInitDialog != null && mInitDialog.isShowing()){
				mInitDialog.dismiss();
			}
			
			isSubmitScore = false;
		}
	};

}
