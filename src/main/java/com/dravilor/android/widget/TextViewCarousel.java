/*
 * Cycles a TextSwitcher through a list of strings, sliding each new one in from the bottom.
 * setFactory, which takes effect only once, also builds a cold Observable that emits a tick every
 * 4000 ms on an io thread and delivers it on the main thread. start() shows the first string and
 * subscribes an observer whose ticks advance the index modulo the list size. Detaching the view
 * stops that subscription and reattaching restarts it, and clicks report the index currently
 * shown.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import com.dravilor.mobile.widget.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * 文本轮播
 *
 */

public class TextViewCarousel extends TextSwitcher {
    private int index = 0;
    /**
     * Index of the string on screen, read by the click listener; start and every tick set it
     * together with index.
     */
    private int currentPosition = index;
    private List<String> items;
    private io.reactivex.observers.DisposableObserver<Integer> timerObserver;
    private Observable<Integer> timer;
    private ViewSwitcher.ViewFactory factory;
    private volatile boolean running = false;

    public TextViewCarousel(Context context) {
        super(context);
        setInAnimation(context, R.anim.a_in_bottom);
        setOutAnimation(context, R.anim.a_out_top);
    }

    public TextViewCarousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(context, R.anim.a_in_bottom);
        setOutAnimation(context, R.anim.a_out_top);
    }

    @Override
    public void setFactory(ViewSwitcher.ViewFactory factory) {
        // Later calls are ignored, so the timer is created only once, and start() does nothing
        // until this has run.
        if (this.factory != null) return;
        this.factory = factory;
        super.setFactory(this.factory);
        // emits a tick every 4 seconds until a restart stops the previous run
        timer = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Emits 1 every 4000 ms until the subscription is disposed (a repeat start or a
                // detach disposes it, which also interrupts the sleep).
                while (!running && !e.isDisposed()) {
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException ie) {
                        return;
                    }
                    e.onNext(1);
                }
                if (running) {
                    if (timerObserver != null) {
                        timerObserver.dispose();
                    }
                    running = false;
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public void setList(List<String> items) {
        this.items = items;
    }

    public void startSwitching() {
        start();
    }

    public void start() {
        // Needs setFactory to have run and a non-empty list; otherwise nothing is shown or
        // scheduled.
        if (timer == null || items == null || items.size() <= 0) return;
        this.index = 0;
        this.currentPosition = index;
        if (timerObserver != null) {
            // A repeat start disposes the earlier subscription to end its loop.
            timerObserver.dispose();
        }
        // The first string appears at once, and the first tick, 4 s later, moves on to index 1.
        this.setText(items.get(currentPosition));
        timerObserver = new io.reactivex.observers.DisposableObserver<Integer>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Integer s) {
                this.advance(s);
            }

            // Wraps around: with three items the index runs 0, 1, 2, 0. It reads the items field
            // on every tick, so a list passed to setList takes effect at the next tick.
            public void advance(Integer s) {
                index++;
                index %= items.size();
                currentPosition = index;
                setText(items.get(index));
            }
        };
        timer.subscribe(timerObserver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An observer disposed by onDetachedFromWindow restarts the carousel from the first
        // string; a carousel that was never started stays idle.
        if (timerObserver != null && timerObserver.isDisposed()) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks so that no text is set on a detached view.
        if (timerObserver != null) {
            timerObserver.dispose();
        }
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bound check covers a list that setList shortened after the current position
                // was reached.
                if (listener != null && items != null && currentPosition < items.size()) {
                    listener.onItemClick(view, currentPosition);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
