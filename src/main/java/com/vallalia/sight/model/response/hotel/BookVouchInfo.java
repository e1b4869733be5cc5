/*
 * Describes the guarantee a hotel booking may need: card images and banks for paying the
 * guarantee, warm tips, and a list of VouchRule entries. Each VouchRule can work out the guarantee
 * owed for a given number of nights and arrival time.
 */
package com.vallalia.sight.model.response.hotel;

import com.vallalia.sight.model.response.WarmTip;
import com.vallalia.sight.model.response.pay.TTSBankListResult.BankInfo;
import com.vallalia.sight.utils.JsonParseable;

import java.util.ArrayList;

public class BookVouchInfo implements JsonParseable {
    private static final long serialVersionUID = 1L;
    public String validPic;
    public String cvv2Pic;
    public String bookOrderUrl;//预订入住人页url
    public ArrayList<BankInfo> vouchBankList;
    public ArrayList<WarmTip> warmTip;

    public ArrayList<VouchRule> vouchRules;

    public static class VouchRule implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public int vouchType; //担保类型：0表示无需担保， 1表示房间则担保，2表示抵达时间担保， 3表示晚数担保， 4表示晚数或抵达时间担保， 5表示晚数和抵达时间担保
        public String vouchRule; //担保规则说明文案
        public boolean canChange;//是否能修改离店日期
        public double vouchMoney;//担保费，担保金额以元为单位
        public ArrayList<String> vouchArriveTimes; //如果有担保，且担保规则是到达时间， 则担保到达时间段列表 "13-20"，"13-20"表示13点到20点
        public ArrayList<Integer> vouchBookNums;//如果有担保，且担保规则是定几晚否，则担保晚数列表
        public String lastCancelTime; //最晚取消时间
        /**
         * Charges vouchMoney times bookNum only when the rule's condition holds, and 0 otherwise,
         * including any vouchType outside 0 to 5. Types 2 to 5 call contains on the lists, so
         * those lists must be non-null for those types. Example: type 3, vouchMoney 200 and
         * vouchBookNums [2, 3] give 600 for bookNum 3 and 0 for bookNum 1.
         */
        public double needVouchMoney(int bookNum, String arriveTime) {
            double totalVouchMoney = 0;
            if (vouchType == 0) {
                totalVouchMoney = 0;
            } else if (vouchType == 1) {
                totalVouchMoney = vouchMoney* bookNum;
            } else if (vouchType == 2) {
                // The match is exact string equality against entries such as "13-20". It is not a
                // test of whether a time falls inside that range.
                if (vouchArriveTimes.contains(arriveTime)) {
                    totalVouchMoney = vouchMoney * bookNum;
                }
            } else if (vouchType == 3) {
                if (vouchBookNums.contains(bookNum)) {
                    totalVouchMoney = vouchMoney * bookNum;
                }
            } else if (vouchType == 4) {
                if (vouchBookNums.contains(bookNum) || vouchArriveTimes.contains(arriveTime)) {
                    totalVouchMoney = vouchMoney * bookNum;
                }
            } else if (vouchType == 5){
                if (vouchBookNums.contains(bookNum) && vouchArriveTimes.contains(arriveTime)) {
                    totalVouchMoney = vouchMoney* bookNum;
                }
            }
            return totalVouchMoney;
        }
    }


}
