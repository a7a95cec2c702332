/*
 * Builds a message dialog from the dialog_message layout inside a CustomDialog: an optional title,
 * an optional message and up to three buttons. Builder collects texts and listeners, and create()
 * hides each empty part and picks a background drawable for each visible one from its position.
 * The choices are top, middle, bottom, or whole-box pieces, plus left or right pieces for buttons.
 * Button taps only call their listener and never dismiss the dialog, so a listener must call
 * cancel() itself. Every listener receives the PromptDialog being built.
 */
package com.garrovio.MFPParkingYY.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;

public class PromptDialog {

	private Context mContext ;
	protected TextView mTitle ,mMessage ;
	protected Button mNegativeBtn ,mNeutralBtn ,mPositiveBtn ;
	protected LinearLayout mLlBt ;
	private CustomDialog dialog ;
	private int posCheckedId = -1;
	
	public PromptDialog(Context context) {
		mContext = context ;

		LinearLayout linearLayout ;
		// The root of dialog_message is cast to LinearLayout, and the title, message, button row
		// and the three buttons are then looked up from it.
		dialog = new CustomDialog(mContext).setContentView(R.layout.dialog_message) ;
		linearLayout = (LinearLayout) dialog.getView() ;

		mTitle = (TextView)linearLayout.findViewById(R.id.title);
		mMessage = (TextView)linearLayout.findViewById(R.id.msg);
		mLlBt = (LinearLayout) linearLayout.findViewById(R.id.ll_bt);
		mNegativeBtn = (Button) linearLayout.findViewById(R.id.negative_btn);
		mNeutralBtn = (Button)linearLayout.findViewById(R.id.neutral_btn) ;
		mPositiveBtn = (Button)linearLayout.findViewById(R.id.positive_btn) ;
	}
	
	public PromptDialog setCancelable(boolean flag) {
		dialog.setCancelable(flag);
		return this;
	}
	
	public void cancel() {
		dialog.cancel();
	}
	
	public PromptDialog setTitle(int titleId) {
		mTitle.setText(titleId);
		return this;
	}
	
	public PromptDialog setTitle(CharSequence messge) {
		mTitle.setText(messge);
		return this;
	}	
	
	public PromptDialog setMessage(int messageId) {
		mMessage.setText(messageId);
		return this;
	}
	
	public PromptDialog setMessage(CharSequence messge) {
		mMessage.setText(messge);
		return this;
	}	
	
	public PromptDialog show() {
		TextUtils.isEmpty(mTitle.getText().toString()) ;
		TextUtils.isEmpty(mMessage.getText().toString());
		
		dialog.show();
		
		return this;
	}

	
	public interface OnClickListener {
		void onClick(PromptDialog dialog);
	}
	
	/**
	 * Setters only store values, so the same builder can be configured in any order; nothing is
	 * laid out until create().
	 */
	public static class Builder {
		private Context mContext;
        /**
         * The click handlers made in create() read these fields when tapped, so setting a listener
         * on the builder after create() still changes an existing dialog.
         */
        OnClickListener mPositiveButtonListener,mNeutralButtonListener,mNegativeButtonListener ,mMessageButtonListener;
		private CharSequence mTitleText, mMessageText,
				mNegativeButtonText ,mNeutralButtonText,mPositiveButtonText ;
		
		public Builder(Context context) {
			mContext = context;
		}
		
		public Builder setTitle(int titleId) {
			// Resource-id overloads resolve their text with the builder's context and delegate to
			// the CharSequence versions.
			return setTitle(mContext.getText(titleId));
		}
		
		public Builder setTitle(CharSequence text) {
			this.mTitleText = text ;
			return this;
		}
		
		public Builder setMessage(int messageId) {
			return setMessage(mContext.getText(messageId), null);
		}
		
		public Builder setMessage(CharSequence messge) {
			return setMessage(messge, null) ;
		}
		
		public Builder setMessage(int messageId, OnClickListener listener) {
			return setMessage(mContext.getText(messageId), listener);
		}
		
		/**
		 * A non-null listener makes the message text itself clickable; null leaves it without a
		 * click handler.
		 */
		public Builder setMessage(CharSequence messge, OnClickListener listener) {
			this.mMessageText = messge;
			this.mMessageButtonListener = listener ;
			return this ;
		}
	
		public Builder setNegativeButton(int textId,OnClickListener listener) {
			return setNegativeButton(mContext.getText(textId), listener);
		}
		
		public Builder setNegativeButton(CharSequence text,OnClickListener listener) {
			this.mNegativeButtonText = text;
			this.mNegativeButtonListener = listener;
			return this;
		}
		
		public Builder setNeutralButton(int textId,OnClickListener listener) {
			return setNeutralButton(mContext.getText(textId), listener);
		}
		
		public Builder setNeutralButton(CharSequence text,OnClickListener listener) {
			this.mNeutralButtonText = text;
			this.mNeutralButtonListener = listener;
			return this;
		}
		
		public Builder setPositiveButton(int textId,OnClickListener listener) {
			return setPositiveButton(mContext.getText(textId), listener);
		}
		
		public Builder setPositiveButton(CharSequence text,OnClickListener listener) {
			this.mPositiveButtonText = text;
			this.mPositiveButtonListener = listener;
			return this;
		}
		
		/**
		 * A part counts as absent when its text is null or empty, so setting a button listener
		 * with empty text still hides that button.
		 */
		public PromptDialog  create() {	
			final PromptDialog dialog = new PromptDialog(mContext);
			boolean isEmptyTitle = TextUtils.isEmpty(mTitleText) ;
			boolean isEmptyMessage = TextUtils.isEmpty(mMessageText);
			boolean isEmptyNegativeButton = TextUtils.isEmpty(mNegativeButtonText);
			boolean isEmptyNeutralButton = TextUtils.isEmpty(mNeutralButtonText);
			boolean isEmptyPositiveButton = TextUtils.isEmpty(mPositiveButtonText);
			boolean isEmptyButton = true ;
			
			// isEmptyButton stays true only when all three button texts are empty.
			if( !( isEmptyNegativeButton &&  isEmptyNeutralButton &&  isEmptyPositiveButton ) ) {
				isEmptyButton = false ;
			}
			
			// Title
			if(isEmptyTitle) {
				dialog.mTitle.setVisibility(View.GONE) ;
			}
			else {
				dialog.mTitle.setText(mTitleText) ;
				// A title with no message and no buttons gets the whole-box background; otherwise
				// it is the top piece of the stack.
				if(isEmptyMessage &&  isEmptyButton) {		
					dialog.mTitle.setBackgroundResource(R.drawable.alert_bg);
				}
				else {
					dialog.mTitle.setBackgroundResource(R.drawable.alert_top_item_bg);
				}
			}

			// Message
			if(isEmptyMessage) {
				dialog.mMessage.setVisibility(View.GONE) ;
			}
			else {
				dialog.mMessage.setText(mMessageText) ;
				// The handler is attached only when a message listener was given.
				if(null != mMessageButtonListener) {
			        dialog.mMessage.setOnClickListener(new android.view.View.OnClickListener() {
			            @Override
						public void onClick(View v) {
			            	if(null != mMessageButtonListener) {
			            		mMessageButtonListener.onClick(dialog);
			            	}
			            }
			        });
			    }
				
			    // The four branches cover every title/buttons combination, so a visible message
			    // always gets a background: for example, title plus buttons makes it the middle
			    // piece, alert_item_bg.
			    if( isEmptyTitle &&  isEmptyButton ) {
			    	dialog.mMessage.setBackgroundResource(R.drawable.alert_bg);					
				}
			    else if( isEmptyTitle && !isEmptyButton ) {
			    	dialog.mMessage.setBackgroundResource(R.drawable.alert_top_item_bg);
				}
			    else if( !isEmptyTitle && !isEmptyButton ) {
			    	dialog.mMessage.setBackgroundResource(R.drawable.alert_item_bg);
				}
			    else if( !isEmptyTitle && isEmptyButton ) {
			    	dialog.mMessage.setBackgroundResource(R.drawable.alert_bottom_item_bg);
				}
			}
		
			// Button
			if(isEmptyButton) {
				// With no buttons the whole row is hidden, and none of the button backgrounds
				// below are set.
				dialog. mLlBt.setVisibility(View.GONE) ;
			}
			else {
				
				if(isEmptyNegativeButton) {
					dialog.mNegativeBtn.setVisibility(View.GONE) ;
				}
				else {
					dialog.mNegativeBtn.setText(mNegativeButtonText) ;
					// The click handler is attached even with a null listener, in which case the
					// tap does nothing.
					dialog.mNegativeBtn.setOnClickListener(new android.view.View.OnClickListener() {
			            @Override
						public void onClick(View v) {
			            	if(null != mNegativeButtonListener) {
			            		mNegativeButtonListener.onClick(dialog);
			            	}
			            }
			        });
					// The negative button is the left piece whenever another button is shown, and
					// the full bottom piece when it is alone.
					if( !isEmptyNeutralButton ||  !isEmptyPositiveButton) {					
					 dialog.mNegativeBtn.setBackgroundResource(R.drawable.alert_bottom_left_item_bg);
					}
					else if( isEmptyNeutralButton &&  isEmptyPositiveButton) {					
						dialog.mNegativeBtn.setBackgroundResource(R.drawable.alert_bottom_item_bg);
					}
				}
				
				if(isEmptyNeutralButton) {
					dialog.mNeutralBtn.setVisibility(View.GONE) ;
				}
				else {
					dialog.mNeutralBtn.setText(mNeutralButtonText) ;
					dialog.mNeutralBtn.setOnClickListener(new android.view.View.OnClickListener() {
			            @Override
						public void onClick(View v) {
			            	if(null != mNeutralButtonListener) {
			            		mNeutralButtonListener.onClick(dialog);
			            	}
			            }
			        });
					
					  // The four cases cover every combination of the other two buttons; for
					  // example, negative and neutral without positive makes the neutral button
					  // the bottom-right piece.
					  if( isEmptyNegativeButton &&  !isEmptyPositiveButton ) {					
					 dialog.mNeutralBtn.setBackgroundResource(R.drawable.alert_bottom_left_item_bg);
					}
					else if( !isEmptyNegativeButton &&  !isEmptyPositiveButton ) {					
						dialog.mNeutralBtn.setBackgroundResource(R.drawable.alert_item_bg);	
						}
					else if( !isEmptyNegativeButton &&  isEmptyPositiveButton ) {
						dialog.mNeutralBtn.setBackgroundResource(R.drawable.alert_bottom_right_item_bg);
					}
					else if( isEmptyNegativeButton && isEmptyPositiveButton ) {	
						dialog.mNeutralBtn.setBackgroundResource(R.drawable.alert_bottom_item_bg);	
						}
				}
								
				if(isEmptyPositiveButton) {
					dialog.mPositiveBtn.setVisibility(View.GONE) ;
				}
				else {
					dialog.mPositiveBtn.setText(mPositiveButtonText) ;
					dialog.mPositiveBtn.setOnClickListener(new android.view.View.OnClickListener() {
			            @Override
						public void onClick(View v) {
			            	if(null != mPositiveButtonListener) {
			                mPositiveButtonListener.onClick(dialog);
			            	}
			            }
			        });
					
					// The positive button is the right piece whenever another button is shown, and
					// the full bottom piece when it is alone.
					if( !isEmptyNegativeButton ||  !isEmptyNeutralButton) {					
						dialog.mPositiveBtn.setBackgroundResource(R.drawable.alert_bottom_right_item_bg);
					}
					else if( isEmptyNegativeButton &&  isEmptyNeutralButton) {					
						dialog.mPositiveBtn.setBackgroundResource(R.drawable.alert_bottom_item_bg);
					}
				}
				
			} 	

			return dialog;
		}
		
	}
}
