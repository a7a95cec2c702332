package com.garrovio.MFPParkingYY.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ice.app.ICEActivity;
import com.garrovio.MFPParkingYY.R;

/**
 * @brief BaseTitle
 * @details This class is the Custom title bar
 */
public class BaseTitle {

    //The activity
    private ICEActivity activity;
    //The title text
    private TextView txtTitle;
    //The return button
    private ImageButton mReturnIB;
    //The function button
    private Button btnFunction;
    //The state of show return button
    private boolean bReturn = false;

    /**
     * @brief The BaseTitle constructor
     * @details This method is to set the title layout of the activity
     */
    public BaseTitle(ICEActivity activity, boolean bReturn) {

        // The title layout id is handed to the activity here, before any view lookup;
        // setInitialization must run only after the activity has inflated that layout, or
        // findViewById returns null.
        this.activity = activity;
        this.activity.setLayoutTitleId(R.layout.title_base);
        this.bReturn = bReturn;
    }

    /**
     * @brief setInitialization
     * @details This method is to set initialization of the 'txtTitle',
     *          'mReturnIB',and 'btnFunction'
     */
    public void setInitialization() {

        // Views must be looked up before the listener is attached, since setListener dereferences
        // mReturnIB.
        setFindView();
        setListener();
        if (bReturn == false) {
            mReturnIB.setVisibility(View.GONE);
        }
        // The function button always starts hidden; getBtnFunction is the only place that shows it
        // again.
        btnFunction.setVisibility(View.GONE);
    }

    /**
     * @brief setFindView
     * @details This method is to get the 'txtTitle', 'mReturnIB' and 'btnFunction'
     * */
    private void setFindView() {

        txtTitle = (TextView) activity.findViewById(R.id.txtTitle);
        mReturnIB = (ImageButton) activity.findViewById(R.id.btnReturn);
        btnFunction = (Button) activity.findViewById(R.id.btnFunction);
    }

    /**
     * @brief setListener
     * @details This method is to set the onclick listener of 'mReturnIB' to finish the activity
     */
    private void setListener() {

        mReturnIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The return button simply closes the hosting activity.
                activity.finish();
            }
        });

    }

    /**
     * @brief getTxtTitle
     * @details This method is to return the title text(TextView)
     */
    public TextView getTxtTitle() {

        return txtTitle;
    }

    public Button getBtnFunction() {

        // Asking for the function button makes it visible, so call this only when the caller means
        // to use the button.
        if (btnFunction.getVisibility() == View.GONE) {
            btnFunction.setVisibility(View.VISIBLE);
        }
        return btnFunction;
    }

    /**
     * @brief getImgReturn
     * @details This method is to return the return button(ImageButton)
     */
    public ImageButton getImgReturn() {

        return mReturnIB;
    }

    /**
     * @brief setReturnStyle
     * @details This method is to show the return button with its "back" look
     */
    public void setReturnStyle() {

        mReturnIB.setVisibility(View.VISIBLE);
        mReturnIB.setImageResource(R.drawable.icon_title_back);
    }
}
