/*
 * Steps an index from zero up to size minus one every four seconds and passes the current view and
 * index to a listener. setFactory builds a cold observable whose loop sleeps on an io thread and
 * emits on the main thread. startCarousel resets the index, reports index zero at once and
 * subscribes a new observer, disposing any earlier one. Detaching from the window disposes the
 * observer, and attaching again restarts from zero, so setSize and setFactory must both come
 * before startCarousel.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewSwitcher;

import com.dravilor.mobile.widget.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ViewCarousel extends ViewSwitcher {
    public interface OnItemChangedListener {
        void onItemChanged(View item, int index);
    }

    private boolean stopped = false;
    /**
     * 计数
     */
    private int index = 0;
    /**
     * Set together with index in startCarousel and on each tick, so the two always match.
     */
    private int currentIndex = index;
    /**
     * Used as the modulus for the index; startCarousel does nothing while it is zero or negative.
     */
    private int size;
    private Observable<Integer> timer;
    private io.reactivex.observers.DisposableObserver<Integer> timerObserver;

    public void setSize(int size) {
        this.size = size;
    }

    private OnItemChangedListener listener;

    public ViewCarousel(Context context) {
        super(context);
        setInAnimation(context, R.anim.a_in_right);
        setOutAnimation(context, R.anim.a_out_left);
    }

    public ViewCarousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(context, R.anim.a_in_right);
        setOutAnimation(context, R.anim.a_out_left);
    }

    @Override
    public void setFactory(ViewFactory factory) {
        super.setFactory(factory);
        // The loop sleeps 4000 ms between calls until its observer is disposed, so each start
        // runs its own loop.
        timer = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> subscriber) throws Exception {
                // Each subscription runs its own copy of this loop on an io thread and emits 1
                // after every sleep, so the first tick comes four seconds after startCarousel.
                while (!subscriber.isDisposed()) {
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop without calling onComplete or onError.
                        return;
                    }
                    subscriber.onNext(1);
                }
                if (stopped) {
                    if (timerObserver != null) {
                        timerObserver.dispose();
                    }
                    stopped = false;
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void startCarousel() {
        // Without setFactory there is no observable to subscribe to, and without a positive size
        // the modulus in tick would be zero.
        if (timer == null || size <= 0) {
            return;
        }
        index = 0;
        currentIndex = index;
        // Disposing the earlier observer ends its loop.
        if (timerObserver != null) {
            timerObserver.dispose();
        }
        if (listener != null) {
            listener.onItemChanged(getCurrentView(), currentIndex);
        }
        timerObserver = new io.reactivex.observers.DisposableObserver<Integer>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable th) {

            }

            @Override
            public void onNext(Integer integer) {
                tick(integer);
            }

            public void tick(Integer integer) {
                // With a size of 3, successive ticks give 1, 2, 0, 1, so the report made at start
                // is index 0 and the first tick reports 1.
                index++;
                index = index % size;
                currentIndex = index;
                if (listener != null) {
                    listener.onItemChanged(getCurrentView(), currentIndex);
                }
            }

        };
        timer.subscribe(timerObserver);
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a disposed observer, as after a detach, restarts the carousel; if startCarousel was
        // never called, timerObserver is null and nothing starts.
        if (timerObserver != null && timerObserver.isDisposed()) {
            startCarousel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing here ends the background loop at its next isDisposed check, so it does not
        // keep ticking while the view is off screen.
        if (timerObserver != null) {
            timerObserver.dispose();
        }
        super.onDetachedFromWindow();
    }
}
