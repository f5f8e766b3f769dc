/*
 * Animates the ring every 20 ms: each particle in the view's list slides along its own angle
 * toward the ring centre (cx, cy + hh). It jumps back to its X and Y once it comes within backww,
 * 90 dp, of the centre. The step in y depends on how close the angle is to vertical, and x is
 * recomputed from y so the particle stays on its ray. The constructor calls father.ps.add(), so
 * the view's ParticleSet must already exist, and each new thread appends another full ring. The
 * list and its positions are also read by DrawThread through ParticleView.doDraw, with no lock
 * taken here.
 */
package com.valrivel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.util.ArrayList;

public class ParticleThread extends Thread{
    Context context;
    ParticleView father;
    private float hh;
    private float cx;
    private float cy;
    private float backww;

    Bitmap circularbackground;
    boolean flag;
    int width;
    int height;
    int sleepSpan=20;

    public ParticleThread(Context context,ParticleView father){
        this.context=context;
        this.father=father;

        this.flag=true;
        this.father.ps.add();

        hh= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,45, context.getResources().getDisplayMetrics());
        DisplayMetrics dm= new DisplayMetrics();
        WindowManager windowManager=((Activity)this.context).getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);
        //中心点取屏幕宽度的一半
        cx=dm.widthPixels/2;
        cy=dm.widthPixels/2;
        backww= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,90, context.getResources().getDisplayMetrics());
    }


    @Override
    public void run(){
        while(this.flag){
            // The list is fetched again on every pass, so a ParticleSet swapped into the view
            // takes effect on the next pass.
            ArrayList<Particle> particleSet=this.father.ps.ParticleSet;
            // Casting truncates the 90 dp inner radius to whole pixels.
            int r=(int) backww;
            for(int i=0;i<particleSet.size();i++){
                Particle particle=particleSet.get(i);
                //上半圆的粒子向中心移动
                if(particle.degrees<180&&particle.degrees>0){
                    if(particle.degrees<135&&particle.degrees>45){
                        //Y方向速度为4
                        if(particle.degrees<95&&particle.degrees>85){
                            particle.startY+=4.0f;
                            // Solves the ray through the centre for x: the height above the centre
                            // divided by tan(angle). At 60 degrees a 3 px step moves x about 1.73
                            // px toward cx; at 12 degrees a 1 px step moves it about 4.7 px.
                            particle.startX=cx+(cy+hh-particle.startY)/Math.tan(Math.toRadians(particle.degrees));
                        }else{
                            //Y方向速度为3
                            particle.startY+=3.0f;
                            particle.startX=cx+(cy+hh-particle.startY)/Math.tan(Math.toRadians(particle.degrees));
                        }
                        // sd is the straight-line distance from the centre; once it drops below r
                        // the particle restarts from its X and Y.
                        float sd=(float)Math.sqrt(Math.pow((particle.startX-cx), 2)+Math.pow((particle.startY-(cy+hh)), 2));
                        if(sd<r){
                            particle.startX=particle.X;
                            particle.startY=particle.Y;
                        }
                    }else{
                        //Y方向速度为2
                        if((particle.degrees<=45&&particle.degrees>15)||(particle.degrees<165&&particle.degrees>=135)){
                            particle.startY+=2.0f;
                            particle.startX=cx+(cy+hh-particle.startY)/Math.tan(Math.toRadians(particle.degrees));
                        }else{
                            //Y方向速度为1
                            particle.startY+=1.0f;
                            particle.startX=cx+(cy+hh-particle.startY)/Math.tan(Math.toRadians(particle.degrees));
                        }
                        float sd=(float)Math.sqrt(Math.pow((particle.startX-cx), 2)+Math.pow((particle.startY-(cy+hh)), 2));
                        if(sd<r){
                            particle.startX=particle.X;
                            particle.startY=particle.Y;
                        }
                    }

                }else if(particle.degrees==0){
                    particle.startX-=2.0f;
                    if(particle.startX<cx+r){
                        particle.startX=particle.X;
                    }
                }else if(particle.degrees==180){
                    particle.startX+=2.0f;
                    if(particle.startX>cx-r){
                        particle.startX=particle.X;
                    }
                }
                else if(particle.degrees>180&&particle.degrees<360){
                    if(particle.degrees>=225&&particle.degrees<315){
                        //Y方向速度为4
                        if(particle.degrees>265&&particle.degrees<275){
                            particle.startY-=4.0f;
                            // The same line through the centre as in the upper half keeps x on
                            // the particle's own ray.
                            particle.startX=cx+(cy+hh-particle.startY)/Math.tan(Math.toRadians(particle.degrees));
                        }else{
                            //Y方向速度为3
                            particle.startY-=3.0f;
                            particle.startX=cx+(cy+hh-particle.startY)/Math.tan(Math.toRadians(particle.degrees));
                        }
                        float sd=(float)Math.sqrt(Math.pow((particle.startX-cx), 2)+Math.pow((particle.startY-(cy+hh)), 2));
                        if(sd<r){
                            particle.startX=particle.X;
                            particle.startY=particle.Y;
                        }
                    }else{
                        //Y方向速度为2
                        if((particle.degrees>195&&particle.degrees<225)||(particle.degrees>=315&&particle.degrees<=345)){
                            particle.startY-=2.0f;
                            particle.startX=cx+(cy+hh-particle.startY)/Math.tan(Math.toRadians(particle.degrees));
                        }else{
                            //Y方向速度为1
                            particle.startY-=1.0f;
                            particle.startX=cx+(cy+hh-particle.startY)/Math.tan(Math.toRadians(particle.degrees));
                        }
                        float sd=(float)Math.sqrt(Math.pow((particle.startX-cx), 2)+Math.pow((particle.startY-(cy+hh)), 2));
                        if(sd<r){
                            particle.startX=particle.X;
                            particle.startY=particle.Y;
                        }
                    }
                }
            }

            // Failures of sleep are only printed, so the loop keeps running until flag is cleared.
            try{
                Thread.sleep(sleepSpan);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
