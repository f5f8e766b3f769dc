/*
 * Runs the render loop: while flag stays true it locks the holder's canvas, has ParticleView draw
 * into it while holding the holder's monitor, posts the frame and sleeps 15 ms. Setting flag to
 * false ends the loop after the pass in progress.
 */
package com.valrivel;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class DrawThread extends Thread{
    ParticleView pv;
    SurfaceHolder surfaceHolder;
    boolean flag;
    int sleepSpan=15;

    public  DrawThread(ParticleView pv,SurfaceHolder surfaceHolder)
    {
        this.pv=pv;
        this.surfaceHolder=surfaceHolder;
        this.flag=true;
    }

    @Override
    public void run()
    {
        Canvas c=null;
        while(flag){
            try{
                c=this.surfaceHolder.lockCanvas(null);
                synchronized (this.surfaceHolder){
                    this.pv.doDraw(c);
                }
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                // Unlocking in finally posts the canvas even when drawing threw; when lockCanvas
                // returned null there is nothing to post.
                if(c!=null){
                    this.surfaceHolder.unlockCanvasAndPost(c);
                }
            }
            try{
                Thread.sleep(sleepSpan);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
