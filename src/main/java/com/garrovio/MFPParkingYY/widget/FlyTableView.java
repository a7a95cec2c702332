package com.garrovio.MFPParkingYY.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ice.debug.ICELog;
import com.ice.util.ICESystem;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;

/**
 * @brief FlyTableView
 * @details This class is the Custom dial view with a rotating pointer
 */
public class FlyTableView extends View {

    //The start position of spot
    private int iPointWidth = 0, iPointHeight = 0;

    //The time
    private int time, sumTime;

    /**
     * @brief The FlyTableView constructor
     * @details This method is to show the 'FlyTableView' constructor
     */
    public FlyTableView(Context context, AttributeSet attrs){

        super(context,attrs);

    }

    public FlyTableView(Context context){

        super(context);
    }

    /**
     * setData may be called from any thread; postInvalidate schedules a redraw with the new
     * values.
     */
    public void setData(int sumTime, int time){

        this.sumTime = sumTime;
        this.time = time;

        postInvalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        //Clear the background to transparent
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        //Initialization of draw
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(0xffbdbfc0);
        paint.setTextAlign(Paint.Align.CENTER);

        // The dial is treated as 75dp square, and its centre is at half that width.
        int width = ICESystem.onLengthDpToPx(MyApplication.getContext(),75);

        Bitmap bPointer = BitmapFactory.decodeResource(getResources(), R.drawable.img_fly_table_zhen);
        Matrix matrixOccupancy = new Matrix();
        matrixOccupancy.postScale(0.75f,0.75f);
        int angle;
        if(sumTime != 0){
            // The pointer turns counter-clockwise as time grows, e.g. time 15 of sumTime 60 gives
            // 360 - 90 = 270; time 0 gives 360, which is wrapped into the range 0 to 359 so a
            // branch below always matches.
            angle = 360 - time*360/sumTime;
            angle = ((angle % 360) + 360) % 360;
        } else {
            // With no total time the angle is fixed at 1, not 0.
            angle = 1;//防止出现0
        }
        matrixOccupancy.postRotate(angle);
        // Only the top-left quarter of the pointer image is scaled and rotated.
        Bitmap bOccupancyPointer =
                Bitmap.createBitmap(bPointer, 0, 0, bPointer.getWidth()/2, bPointer.getHeight()/2, matrixOccupancy, true);

        //绘制指针圆点，矩形Bitmap需要改变绘制矩形的位置
        if(angle<90) {
            ICELog.e("@@", "90"+bOccupancyPointer.getHeight());
            canvas.drawBitmap(bOccupancyPointer, width / 2, width / 2 - bOccupancyPointer.getHeight(), null);
        } else if(angle<180) {
            ICELog.e("@@", "180"+bOccupancyPointer.getHeight());
            canvas.drawBitmap(bOccupancyPointer, width / 2, width / 2, null);
        } else if(angle<270) {
            ICELog.e("@@", "270"+bOccupancyPointer.getHeight());
            canvas.drawBitmap(bOccupancyPointer, width / 2 - bOccupancyPointer.getWidth(),width / 2, null);
        } else if(angle<360) {
            ICELog.e("@@", "360"+bOccupancyPointer.getHeight());
            canvas.drawBitmap(bOccupancyPointer, width / 2 - bOccupancyPointer.getWidth(), width / 2-bOccupancyPointer.getHeight(), null);
        }

        Bitmap bPoint = BitmapFactory.decodeResource(getResources(), R.drawable.img_fly_table_zhong);
        // The centre dot is drawn last so it covers the pointer pivot, in a 10px square around the
        // centre.
        RectF rOccupancyPoint = new RectF(width / 2 - 5, width / 2 - 5, width / 2 + 5, width / 2 + 5);
        canvas.drawBitmap(bPoint, null, rOccupancyPoint, paint);
    }
}
