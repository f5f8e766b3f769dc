package com.valrivel;

/**
 * One dot: its colour and radius, its start point (X, Y) on the circle with the angle it sits at
 * (degrees), and where it is now (startX, startY), which begins at the start point.
 */
public class Particle {
    int color;
    float r;
    double X;
    double Y;
    double startX;
    double startY;
    float degrees;

    public Particle(int color, float r, double X, double Y, float degrees) {
        this.color = color;
        this.r = r;
        this.X = X;
        this.Y = Y;
        this.startX = X;
        this.startY = Y;
        this.degrees = degrees;
    }
}
