/*
 * Each timer tick lowers the activity's cooldownSeconds and posts a refresh message to its
 * handler; at zero it also posts the ended message, which cancels the timer.
 */
package clean.boost.app.result;

import java.util.TimerTask;

/**
 * 降温报告页面的文字，才用timerTask来记录时间
 */
public class CooldownTask extends TimerTask {

    public final ResultActivity activity;

    public CooldownTask(ResultActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cooldownSeconds--;
        activity.handler.sendEmptyMessage(ResultActivity.ResultHandler.REFRESH_COOLDOWN_SECONDS);
        if(activity.cooldownSeconds == 0){
            activity.handler.sendEmptyMessage(ResultActivity.ResultHandler.COOLDOWN_ENDED);//倒计时结束
        }
    }
}
