/*
 * Prices hints by level and returns one hint character, throttling calls through a timestamp
 * shared on CustomApplication.
 */
package com.welmevel.rightbe.game.model;

import com.welmevel.rightbe.CustomApplication;

public class GameCommonUtils {

    public static int getGoldByLevel(int level){
        int gold=10;
        if(level>0){
           // Integer division raises the price every ten levels: level 25 gives 10+2*5=20, and any
           // result above 500 is capped.
           gold=10+level/10*5;
        }
        if(gold<=500){
            return gold;
        }else{
            return 500;
        }
    }

    public static String getTip(String needSub, int type, int level, int coins) {

        if (System.currentTimeMillis() - CustomApplication.getTipTime < 600) {
            return "";
        } else {
            CustomApplication.getTipTime = System.currentTimeMillis();
        }
        int needGold = getGoldByLevel(level);
        if (needGold <= coins) {
           return needSub.substring(type,type+1);
        } else {
            return "金币不足";
        }
    }
}
