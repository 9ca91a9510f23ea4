/*
 * Shows a user's messages and lets them tick and delete some. onCreate restores the shared
 * AppUtil.sPxAPI from saved state, reads the username extra, builds the adapter, wires the buttons
 * through setupUI and starts LoadMessagesTask. LoadMessagesTask fetches and parses the messages in
 * the background, fills the adapter, and shows either the list or a single placeholder row. The
 * delete button gathers the codes of the checked messages and runs DeleteMessagesTask, which
 * deletes them one at a time and, if all succeed, starts a new LoadMessagesTask. The task field
 * holds the running task, and both task classes clear it when they end.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.MessageListAdapter;
import com.jalvivio.client.android.app.NoMessagesListAdapter;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.json.MessageJSON;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Messages extends Activity {
      /**
     * Constants
     */
    public static final String USERNAME = "username" ;

    /**
     * Sent with every load and delete call to the API; filled from the USERNAME extra in onCreate.
     */
    public String              username ;
    public Button              deleteSelectedButton ;
    public MessageListAdapter  messageListAdapter ;
    /**
     * Set to the task that is running; onCreate starts a load only while this is null.
     */
    public AsyncTask<?, ?, ?>  task ;
    /**
     * Built once in setupUI and shown or hidden by both tasks as the loading indicator when
     * design1Enabled and gifAvailable are both true.
     */
    public Dialog              validSelectionDialog ;
    public boolean             gifAvailable ;
    public boolean             design1Enabled ;

	/**
	 * Set UI of the application as per the design
	 */
	public void setupUI() {
		
		// Android requires window features to be requested before setContentView, so this must
		// stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.messages);

		// Assigned here because the delete listener, the load task and the delete task all use
		// this field later.
		deleteSelectedButton = (Button) findViewById(R.id.messages_delete_selected_btn);

		Button backButton = (Button) findViewById(R.id.messages_back_btn) ;
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
        
		final Button accountButton = (Button) findViewById(R.id.accountbtn) ;
		accountButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing Balance instance forward
				// rather than stacking a new one; the other bottom-bar buttons below use the same
				// flag.
				Intent intent = new Intent(Messages.this, Balance.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
		
		final Button locationsButton =(Button) findViewById(R.id.locationbtn);
		locationsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				Intent intent = new Intent(Messages.this, LocationsList.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
        
		final Button homeBtn = (Button) findViewById(R.id.homebtn) ;
		homeBtn.setOnClickListener(new View.OnClickListener() {
            
			public void onClick(View v) {
				
				Intent intent = new Intent(Messages.this, Home.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
		
		Button embeddedbrowserbtn = (Button)findViewById(R.id.embeddedbrowserbtn);
		
		Boolean isEmbeddedEnabled = new Boolean(getResources().getBoolean(R.bool.embedded_browser_enabled));
		Boolean isOloConfigureEnabled = getResources().getBoolean(R.bool.is_olo_configuration_enabled);
		Button olossobutton = (Button) findViewById(R.id.olossobtn);
		
		// Only one extra bottom-bar button is ever shown. Third-party SSO wins if it is enabled;
		// otherwise the first enabled of rewards, OLO or embedded browser is used, in that order.
		if (getResources().getBoolean(R.bool.is_third_party_sso_enabled))
		{
		    Button thirdPartyButton = (Button)findViewById(R.id.btnThirdPartySso);
            thirdPartyButton.setVisibility(View.VISIBLE);
            thirdPartyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    
                    // The slot index comes from a string resource and picks the SSO model; the
                    // same index is passed to OloSSO as an extra.
                    int position = AppUtil.parseInt(getResources().getString(R.string.bottom_bar_third_party_sso_index_position));
                    MultiThirdPartySSOModel multiThirdPartySSOModel = MultiThirdPartApiDataHandler.GetInstance().
                                                                findMultiThirdPartySSOModelByPosition(position);
                    // OloSSO starts only when AppUtil.validateOloUrl accepts the model's logged-in
                    // URL, non-logged-in URL and client id.
                    if(AppUtil.validateOloUrl(Messages.this, true, getResources().
                            getBoolean(R.bool.is_third_party_sso_enabled),
                            multiThirdPartySSOModel.getLoggedUrl(), 
                            multiThirdPartySSOModel.getNonLoggedUrl(), "null",
                            multiThirdPartySSOModel.getClientId()))
                    {
                    final Intent intent = new Intent(Messages.this,
                            OloSSO.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    
                    intent.putExtra("MultiThiredParySsoApiPositionArg", position);
                    startActivity(intent);
                    }
                }
             });
		}
		else {
            
		
		if (getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled)) {
			Button tgRewardYourself = (Button)findViewById(R.id.tgRewardYourself);
			tgRewardYourself.setVisibility(View.VISIBLE);
			tgRewardYourself.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {						
				
					final Intent intent = new Intent(Messages.this, RewardYourself.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					
				}
			});
		}
		else if(isOloConfigureEnabled) {
			
			olossobutton.setVisibility(View.VISIBLE);
			olossobutton.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					
					// The OLO URLs, redirect URI and client id all come from resources and must
					// pass validation before OloSSO is started.
					if(AppUtil.validateOloUrl(Messages.this, true, getResources().
							getBoolean(R.bool.is_olo_configuration_enabled),
							getResources().getString(R.string.olo_loggedin_url), 
							getResources().getString(R.string.olo_non_loggedin_url),
							  getResources().getString(R.string.olo_redirect_uri),
							  getResources().getString(R.string.olo_sso_client_id))) {
						
						final Intent intent = new Intent(Messages.this,
								OloSSO.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
					}				
				}
			});
		}
		else if (isEmbeddedEnabled) {
			embeddedbrowserbtn.setVisibility(View.VISIBLE);
			embeddedbrowserbtn.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					
					URLValidation validation =new URLValidation(Messages.this);
					
					// With multi-SSO configured, MultiSSO opens without URL validation; otherwise
					// EmbeddedBrowser opens only if URLValidation accepts.
					if(getResources().getBoolean(R.bool.is_multisso_configured)) {

						startActivity(new Intent(Messages.this,
								MultiSSO.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					} else {
						
						if(validation.validateUrl()) {
							startActivity(new Intent(Messages.this,
								EmbeddedBrowser.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
						}
					}	
				}
			
			});
		}
      }	
		// Index i of the checked list is matched to adapter item i, so both lists must stay in
		// step. If any lookup throws, a toast is shown and nothing is deleted.
		deleteSelectedButton.setOnClickListener(new View.OnClickListener() {
            
			public void onClick(View view) {
				
				ArrayList<Long> messageCodesToDelete =new ArrayList<Long>();
					
				/*
				 * Obtain list of messages that have been checked
				 */
				List<Boolean> checkedMessages = messageListAdapter.getMessageCheckedList();
				
				/*
				 * For each checked message, add its code to the list of messages to delete.
				 */
				for (int i = 0; i < checkedMessages.size(); i++) {
					try {
						
						if (checkedMessages.get(i)) {
							messageCodesToDelete.add(((Message) messageListAdapter.getItem(i)).getCode());
						}
						
					} catch (Exception e) { 
						new StringBuilder("Exception thrown: ").append(e.getMessage()).toString();
						AppUtil.showToast(Messages.this, "An unknown error occurred while " +
								"deleting messages. Please try again.", true);
						return;
					}
				}
				
				// The list of codes is passed even when empty. DeleteMessagesTask then makes no
				// API calls, returns true and triggers a reload.
				task =new DeleteMessagesTask().execute(messageCodesToDelete);
			}
		});
		
		// display bottom bar
		if (getResources().getBoolean(R.bool.is_bottombar_button_enabled)) {
            final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.bottombar) ;
			linearLayout.setVisibility(View.VISIBLE);
		}
		
		// Get availability of GIF
        gifAvailable =AppUtil.isGifAvaialble(Messages.this) ;
        
        // design 1 is enabled 
        design1Enabled =getResources().getBoolean(R.bool.is_design1_enabled) ;
        
        // create the valid selection dialog
        validSelectionDialog =AppUtil.createLoaderDialog(Messages.this) ;
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // When a started activity returns RESULT_OK, the JalvivioAPI serialized in its extras
        // replaces the shared AppUtil.sPxAPI used for all API calls here.
        if (Activity.RESULT_OK == resultCode) {
            AppUtil.sPxAPI =(JalvivioAPI) data.getExtras().getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA) ;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig) ;
        // Portrait orientation is requested again on every configuration change this activity
        // handles.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ;
    }

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Brings back the API object that onSaveInstanceState stored, so calls after a recreation
        // use the same session object.
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
                AppUtil.sPxAPI =(JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA) ;
            }
        }
        
		// The starting intent must carry extras holding USERNAME, because getExtras() is
		// dereferenced directly.
		username =this.getIntent().getExtras().getString(USERNAME) ;
        messageListAdapter = new MessageListAdapter(this);
        this.setupUI();

        // A new instance starts with task null, so this check starts one load per creation.
        if (null ==task) {
            task =new LoadMessagesTask().execute(messageListAdapter) ;
        }
    }

    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared API object so onCreate can restore it if the activity is rebuilt.
        outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
    }


    /**
     * Loads all of the Messages for a user in memory.
     */
    public class LoadMessagesTask extends AsyncTask<MessageListAdapter, Void, Object> {
    	
    	/**
    	 * Made lazily in onPreExecute and set back to null once dismissed.
    	 */
    	public ProgressDialog progressDialog ;
        public MessageListAdapter messageListAdapter ;
        
        
        @Override
        public void onPreExecute() {
        	
            super.onPreExecute() ;
            // When offline, a toast is shown and the task is cancelled before doInBackground.
            // Android then calls onCancelled instead of onPostExecute, which clears the indicator
            // and task.
            if (!AppUtil.isConnected(Messages.this)) {
            	AppUtil.showToast(Messages.this, getResources().getString(R.string.not_connected), true);
            	cancel(true) ;
            	return ;
            }
        	// No indicator is shown while the activity is finishing.
        	if (!isFinishing())
        	{
        	    if(design1Enabled && gifAvailable) {
        	        validSelectionDialog.show() ;
        	    } else {
        	        if (null ==progressDialog) {
        	            progressDialog =AppUtil.showProgressDialog(Messages.this, R.string.loading_title_label, R.string.loading_title_label, this) ;
        	            progressDialog.show() ;
        	            // Being non-cancelable keeps the back key from closing the dialog while
        	            // the load runs.
        	            progressDialog.setCancelable(false) ;
        	        }
        	    }
        	}
        }
        
		@Override
		public Object doInBackground(MessageListAdapter... params) {
			// Keeps the adapter that was passed in, so onPostExecute attaches the same object that
			// setData filled.
			messageListAdapter = params[0];
            List<Message> messages = new ArrayList<Message>();
            try {
                if (!this.isCancelled()) {
                    JSONObject jsonObject = AppUtil.sPxAPI.getMyMessages(Messages.this, username);
                    
                    // A null response leaves the list empty, so onPostExecute shows the
                    // placeholder row.
                    if (null !=jsonObject) {
    	            	// Each element of the "messages" array is turned into a Message by
    	            	// MessageJSON.fromJSON. A missing key or bad element throws JSONException,
    	            	// which is returned below.
    	            	JSONArray jsonList = jsonObject.getJSONArray("messages");
                    	for (int i = 0; i < jsonList.length(); ++i) {
	            			messages.add(MessageJSON.fromJSON(jsonList.getJSONObject(i)));
	            		}
                    }
                }
            } catch (PxException pe) {
                // Exceptions are returned rather than thrown, so onPostExecute can show their
                // message on the UI thread.
                return pe;
            } catch (JSONException je) {
            	return je ;
            }
            
            // The adapter gets its data in onPostExecute, on the UI thread.
            return messages ;
		}
        @Override
        public void onCancelled() {
        	
            super.onCancelled() ;
            // Dismisses whichever indicator onPreExecute chose, using the same condition.
            if(design1Enabled && gifAvailable) {
                validSelectionDialog.dismiss() ;
            } else {
                if (null !=progressDialog) {
                    progressDialog.dismiss();
                    progressDialog =null ;
                }
            }
            task =null ;
        }
        @Override
        public void onPostExecute(Object result) {
        	//result can be any one of List<Message> (when successful), JSONException (when parsing goes wrong) or PxException (when networking goes wrong)
            super.onPostExecute(result);
            // Uses the same condition as onPreExecute to dismiss the matching indicator, and skips
            // dismissing when the activity is finishing.
            if(design1Enabled && gifAvailable && !isFinishing()) {
                validSelectionDialog.dismiss();
            } else {
                if (!isFinishing() && null !=progressDialog) {
                    progressDialog.dismiss() ;
                    progressDialog =null ;
                }
            }
            // The result is one of three kinds: an error is shown as a toast, and anything else is
            // treated as the message list.
            if (result instanceof PxException) {
                AppUtil.showToast(Messages.this, ((PxException)result).getMessage(), true) ;
                
            } else if (result instanceof JSONException) {
            	
                AppUtil.showToast(Messages.this, ((JSONException)result).getMessage(), true);

            } else {
               
        		if (result instanceof List<?>) {
        			messageListAdapter.setData((List<Message>) result) ;
        			messageListAdapter.notifyDataSetChanged() ;
        		}
        		ListView messagesList = (ListView) findViewById(R.id.messages_list);
        		// A non-empty list shows the real adapter and the delete button. For example, a
        		// response of "messages": [] gives size 0 and falls to the placeholder branch, as
        		// does a null response.
        		if (result instanceof List<?> && null !=result && 0 <((List<Message>)result).size()) {
        		
        			messagesList.setAdapter(messageListAdapter);
                    messageListAdapter.notifyDataSetChanged();
        			deleteSelectedButton.setVisibility(View.VISIBLE);
        				
        		} else {
        			
    				// A one-row adapter holding the "no messages" text replaces the real one, and
    				// the delete button is hidden because nothing can be selected.
    				NoMessagesListAdapter noMessagesListAdapter = new NoMessagesListAdapter(Messages.this);
    				List<String> noMessage =new ArrayList<String>();
    				noMessage.add(getString(R.string.no_messages_to_display));
    				deleteSelectedButton.setVisibility(View.GONE);
    				noMessagesListAdapter.setData(noMessage) ;
    				messagesList.setAdapter(noMessagesListAdapter) ;
    				noMessagesListAdapter.notifyDataSetChanged() ;
        		}
            }
            // Clearing task lets a later delete or a new onCreate start another task.
            task =null ;
        }
    }
    


    /**
     * Deletes the selected messages.
     */
    public class DeleteMessagesTask extends AsyncTask<ArrayList<Long>, Void, Object> {

    	public ProgressDialog              progressDialog ;
        public ArrayList<Long>             messageCodes ;
        @Override
        public void onPreExecute() {

            super.onPreExecute();
            if (!AppUtil.isConnected(Messages.this)) {
            	AppUtil.showToast(Messages.this, getResources().getString(R.string.not_connected), true);
            	cancel(true) ;
            	return ;
            }
            
            // The same indicator choice as in LoadMessagesTask, except a fresh ProgressDialog is
            // created on each run.
            if(design1Enabled && gifAvailable) {
                validSelectionDialog.show() ;
            } else {
                progressDialog =AppUtil.showProgressDialog(Messages.this, R.string.loading_title_label, R.string.loading_title_label, DeleteMessagesTask.this) ;
                progressDialog.show() ;
                progressDialog.setCancelable(false) ;
            }
        }

		@Override
		public Object doInBackground(ArrayList<Long>... params) {
			
			// The codes come from the delete button's listener, one entry for each checked
			// message.
			messageCodes =params[0] ; 
			JSONObject  result                  =null  ;
			 JSONException jsonException    = null  ;
			 Exception     exception        = null  ;
		    
			
			 try {
		            if (!this.isCancelled())
		            {
		            	// connect to the Jalvivio API and delete each message 
		                Iterator<Long>  iterator        = messageCodes.iterator() ;
		                long            messageCode     ;
	
		                // Deletions run one after another. The first response whose "result" is
		                // not "success" stops the loop and is returned. For codes [5, 9, 12] with
		                // 9 failing, 5 stays deleted, 12 is never tried, and the JSONObject for 9
		                // is returned.
		                while (iterator.hasNext()) {		                	
		                	
		                    messageCode =iterator.next() ;
		                    result =AppUtil.sPxAPI.deleteMessage(Messages.this, username, messageCode);
		                    if (null == result) {
		                    	// A null response becomes a PxException, which the catch below
		                    	// returns as the task result.
		                    	throw new PxException("Null response returned", null);
		                    }
		                    // If the response has no "result" key, getString throws JSONException,
		                    // which is kept and wrapped after the try.
		                    if (!result.getString("result").equals("success"))
								{		    
		                    	// the API reported a failure for this message
		                    	return result ;
							}
		                }
		                // true means every code was deleted, which also holds for an empty list.
		                return true;
		            }
		            // false is returned only when the task was cancelled before any deletion.
		            return false;
			 } catch (PxException pxException) {
				 
				 return pxException;
				 
			 } catch (JSONException jsonEx) {
				 		jsonException = jsonEx;

			 } catch (Exception e) {
				 			
				  	 exception = e;

			 }
			 
			 // JSON and other failures are wrapped in a PxException. It carries the exception
			 // message and, if a response arrived, that response's text.
			 if (null != jsonException) {       	
	         	return new PxException(jsonException.getMessage(), (null != result) ? result.toString() : null);
	         }
	         return new PxException(exception.getMessage(), (null != result) ? result.toString() : null);
		}
		
		@Override
		public void onCancelled() {
			
			super.onCancelled() ;
            // Dismisses whichever indicator onPreExecute chose, using the same condition.
            if (design1Enabled && gifAvailable) {
                validSelectionDialog.dismiss();
            } else {
                if (null !=progressDialog) {
                    progressDialog.dismiss() ;
                    progressDialog =null ;
                }
            }
            task =null ;
        }
		
		@Override
		public void onPostExecute(Object result) {
			
			//result can be any one of Boolean (true when all messages were deleted), JSONObject (when the API reports a failure) or PxException (when something goes wrong)
			
			super.onPostExecute(result) ;
			// Uses the same condition as onPreExecute to dismiss the matching indicator, and
			// leaves it up while the activity is finishing.
			if (design1Enabled && gifAvailable && !isFinishing()) {
                validSelectionDialog.dismiss() ;
            } else {
            		
                if (!isFinishing() && null !=progressDialog) {
                    progressDialog.dismiss() ;
                    progressDialog =null ;
                }
            }
            // A null result gets the generic error toast and clears task.
            if (null ==result) {
            	AppUtil.showToast(Messages.this, "An unknown error occurred while " +
						"deleting messages. Please try again.", true);
            		task =null ;
            		return ;
            }
            // On true, a new LoadMessagesTask becomes the running task and reloads the list, so
            // the deleted messages disappear.
            if (result instanceof Boolean) {
            	if ((Boolean)result) {
            		task =new LoadMessagesTask().execute(messageListAdapter) ;
                }
			} else if (result instanceof PxException) {
				
					AppUtil.showToast(Messages.this, ((PxException)result).getMessage(), true) ;
					task =null ;
				    
			} else if (result instanceof JSONObject) { 
				new StringBuilder("result: ").append(result.toString()).toString();
	            AppUtil.showToast(Messages.this, "An unknown error occurred while " +
	            					"deleting messages. Please try again.", true);
		        task =null ;	
			}
		}
    }

	
    
}
