package com.garrovio.MFPParkingYY.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ice.app.ICEActivity;
import com.garrovio.MFPParkingYY.R;

/**
 * @brief FindParkTitle
 * @details This class is the Custom title bar for FindPark
 */
public class FindParkTitle {

    //The activity
    private ICEActivity activity;
    //The title text
    private TextView txtTitle;
    //The return button
    private Button btnReturn;
    //The function button
    private Button btnFunction;
    //The state of show return button
    private boolean bReturn = false;

    /**
     * @brief FindParkTitle constructor
     */
    public FindParkTitle(ICEActivity activity, boolean bReturn) {

        this.activity = activity;
        // The title layout id is set on the activity here; setInitialization must run only after
        // that layout is inflated.
        this.activity.setLayoutTitleId(R.layout.title_find_park);
        this.bReturn = bReturn;
    }

    /**
     * @brief setInitialization
     * @details This method is to set initialization of the 'txtTitle',
     *          'btnReturn',and 'btnFunction'
     */
    public void setInitialization() {

        // Views are looked up first because setListener uses btnReturn.
        setFindView();
        setListener();
        if (bReturn == false) {
            btnReturn.setVisibility(View.GONE);
        }
        // The function button always starts hidden until getBtnFunction is called.
        btnFunction.setVisibility(View.GONE);
    }

    /**
     * @brief setFindView
     * @details This method is to get the 'txtTitle', 'btnReturn' and 'btnFunction'
     * */
    private void setFindView() {

        txtTitle = (TextView) activity.findViewById(R.id.txtTitle);
        btnReturn = (Button) activity.findViewById(R.id.btnReturn);
        btnFunction = (Button) activity.findViewById(R.id.btnFunction);
    }

    /**
     * @brief setListener
     * @details This method is to set the onclick listener of 'btnReturn' to finish the activity
     */
    private void setListener() {

        btnReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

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

    /**
     * @brief getBtnFunction
     * @details This method is to return the title function button
     */
    public Button getBtnFunction() {

        // Getting the function button also makes it visible.
        if (btnFunction.getVisibility() == View.GONE) {
            btnFunction.setVisibility(View.VISIBLE);
        }
        return btnFunction;
    }

    /**
     * @brief getImgReturn
     * @details This method is to return the return button(Button)
     */
    public Button getImgReturn() {

        return btnReturn;
    }
}
