/*
 * Shows the particle animation in a translucent SurfaceView placed above its window, owning the
 * draw thread, the particle set and the thread that moves particles. The constructor creates ps
 * before pt because ParticleThread's constructor fills ps. surfaceCreated starts both threads
 * through start(). destroy() clears their flags and drops them, so a later start() builds new
 * threads with a fresh ParticleSet.
 */
package com.valrivel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class ParticleView extends SurfaceView implements SurfaceHolder.Callback {
    DrawThread dt;
    ParticleSet ps;
    ParticleThread pt;
    Context context;
    public ParticleView(Context context) {
        super(context);
        this.context=context;
        this.getHolder().addCallback(this);
        this.dt=new DrawThread(ParticleView.this,this.getHolder());
        this.ps=new ParticleSet(context);
        this.pt=new ParticleThread(context,ParticleView.this);
        //创建前景
        setZOrderOnTop(true);
        //则将使它正在drawing的表面放在其窗口的顶部
        getHolder().setFormat(PixelFormat.TRANSLUCENT);//设置画布为透明色
    }
    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        start();

    }

    //开始线程，粒子引擎
    public void start()
    {
        // Threads built in the constructor are started here on first surface creation; after
        // destroy() the null references make this create replacements.
        if(dt==null)
        {
            dt=new DrawThread(ParticleView.this,this.getHolder());
            dt.start();
        }else if(dt!=null&&!dt.isAlive()){
            dt.start();
        }


        if(pt==null)
        {
            // A new ParticleThread calls ps.add() again, so ps is replaced with an empty set first.
            ps=new ParticleSet(context);
            pt=new ParticleThread(context,ParticleView.this);
            pt.start();
        }else if(dt!=null&&!pt.isAlive()){
            pt.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }
    //释放线程
    public void destroy()
    {
        // Clearing flag lets each loop finish its current pass and then stop; the threads are not
        // joined.
        this.dt.flag=false;
        this.dt=null;
        this.pt.flag=false;
        this.pt=null;
    }

    public void doDraw(Canvas canvas){
        // CLEAR mode wipes the previous frame to full transparency instead of blending over it.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        ArrayList<Particle> particleSet=ps.ParticleSet;
        Paint paint=new Paint();
        for(int i=0;i<particleSet.size();i++){
            Particle particle=particleSet.get(i);
            paint.setColor(particle.color);
            float left=(float) particle.startX;
            float top=(float) particle.startY;
            // The oval's box starts at (startX, startY) with side 2r, so the dot's centre sits r
            // to the right of and below the tracked point.
            float right=(float) (left+(particle.r*2f));
            float bottom=(float) (top+(particle.r*2f));
            canvas.drawOval(new RectF(left,top,right,bottom), paint);
        }
    }
}
