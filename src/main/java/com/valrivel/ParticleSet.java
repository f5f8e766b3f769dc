/*
 * Lays out a ring of particles: the constructor measures the screen and a vertical offset, and
 * add() appends four groups of 10, 15, 20 and 36 particles spaced evenly around a circle centred
 * at (cx, cy + hh). Each group's angles are shifted by half its step, and each later group is
 * smaller and more opaque white. ParticleThread moves these particles and ParticleView draws them
 * from the shared list.
 */
package com.valrivel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.util.ArrayList;

public class ParticleSet{

    Context context;
    ArrayList<Particle> ParticleSet;
    Bitmap circularbackground;
    int width;
    int height;
    private float hh;
    private float cx;
    private float cy;
    public ParticleSet(Context context){
        this.context=context;
        ParticleSet=new ArrayList<Particle>();
        hh= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,45, context.getResources().getDisplayMetrics());
        DisplayMetrics dm= new DisplayMetrics();
        // The context is cast to Activity to reach its window manager, so constructing this with
        // any other kind of Context throws ClassCastException.
        WindowManager windowManager=((Activity)this.context).getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);

        //中心点取屏幕宽度的一半
        cx=dm.widthPixels/2;
        // cy also comes from the width, so the ring is a circle of radius width/2 that spans the
        // full screen width.
        cy=dm.widthPixels/2;
    }
    public void add(){

        //第一组粒子
        int color1=Color.parseColor("#45ffffff");
        float rradius1= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4, context.getResources().getDisplayMetrics());
        //第二组粒子
        int color2=Color.parseColor("#65ffffff");
        float rradius2= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3, context.getResources().getDisplayMetrics());
        //第三组粒子
        int color3=Color.parseColor("#75ffffff");
        float rradius3= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2, context.getResources().getDisplayMetrics());
        //第四组粒子
        int color4=Color.parseColor("#90ffffff");
        float rradius4= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1, context.getResources().getDisplayMetrics());

        for(int i=0;i<10;i++){
            float degrees1=i*36+18;
            double indexX1=cx+cx*Math.cos(Math.toRadians(degrees1));
            // Screen y grows downward, so the sine is subtracted to put 90 degrees above the
            // centre; with width 1080 and angle 90, x is 540 and y is 540 + hh - 540 = hh.
            double indexY1=cy+hh-cy*Math.sin(Math.toRadians(degrees1));
            Particle particle1=new Particle(color1,rradius1,indexX1,indexY1,degrees1);
            ParticleSet.add(particle1);
        }
        for(int i=0;i<15;i++){
            float degrees1=i*24+12;
            double indexX1=cx+cx*Math.cos(Math.toRadians(degrees1));
            double indexY1=cy+hh-cy*Math.sin(Math.toRadians(degrees1));
            Particle particle1=new Particle(color2,rradius2,indexX1,indexY1,degrees1);
            ParticleSet.add(particle1);
        }
        for(int i=0;i<20;i++){
            float degrees1=i*18+9;
            double indexX1=cx+cx*Math.cos(Math.toRadians(degrees1));
            double indexY1=cy+hh-cy*Math.sin(Math.toRadians(degrees1));
            Particle particle1=new Particle(color3,rradius3,indexX1,indexY1,degrees1);
            ParticleSet.add(particle1);
        }
        for(int i=0;i<36;i++){
            float degrees1=i*10+5;
            double indexX1=cx+cx*Math.cos(Math.toRadians(degrees1));
            double indexY1=cy+hh-cy*Math.sin(Math.toRadians(degrees1));
            Particle particle1=new Particle(color4,rradius4,indexX1,indexY1,degrees1);
            ParticleSet.add(particle1);
        }
    }
}
