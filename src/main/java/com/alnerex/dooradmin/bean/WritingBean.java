/*
 * Holds a set of text values in two levels: the outer bean keeps one reference to a nested
 * DataBean, and the DataBean keeps twenty-six String fields, each reached only through its own
 * getter and setter. Nothing here computes, checks or converts a value; each accessor is a plain
 * read or a plain assignment of one field. Callers fill a DataBean, pass it to setData, then read
 * single strings through getData followed by a DataBean getter. No call order is enforced, so
 * reading before anything is set yields null.
 */
package com.alnerex.dooradmin.bean;

/**
 * Its own state is only the data reference below; anything else it carries comes from extending
 * BaseBean.
 */
public class WritingBean extends BaseBean {

    /**
     * Starts as null and stays null until setData is called, so a chained call such as
     * getData().getKaimenchenggong() throws NullPointerException unless the caller first checks
     * for a missing DataBean.
     */
    private DataBean data;

    /**
     * Returns the stored reference itself rather than a copy, so changes made through the returned
     * DataBean's setters are seen by every other holder of this WritingBean.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the reference with no copying or validation; passing null clears it, and the caller
     * still shares the DataBean it passed in, so later changes the caller makes to its fields show
     * up here.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so a DataBean can be created with new WritingBean.DataBean() without an
     * enclosing WritingBean, and it keeps no link back to whichever WritingBean holds it.
     */
    public static class DataBean {

        /**
         * Every field in this block is a String that defaults to null; the class has only the
         * implicit no-argument constructor, so each value must be set one at a time through its
         * setter.
         */
        private String kefufankuijiemiantishi;
        private String xinzengshouquanyonghu;
        private String zhuhushouquan;
        private String wodexiaoqujiemiantishi;
        private String wodeyaoshijiemiantishi;
        private String baoxiuchulijiemiantishi;
        private String wuwangluohuanjinjiemiantishi;
        private String fasonggonggaojiemiantishi;
        private String xiaoquweianzhuangmenjinjiemiantishi;
        private String fenxiangyaoshijiemiantishi;
        private String baoxiuxiaoxitixing;
        private String macsousuodizhishibai;
        private String jiazhuangmenjinbeizhujiemiantishi;
        private String jiazhuangmenjinjiemiantishi;
        private String weixindenglujiemiantishi;
        private String kaimenchenggong;
        private String yonghubaoxiuchulitijiao;
        private String shenqingyaoshitijiao;
        private String xiugaiyouxiaoshijian;
        private String fenxiangyaoshitanchuangdamen;
        private String kaimenlianjieshibaitanchuang;
        private String jiazhuangmenjinbangdingzhong;
        private String fasonggonggaotijiao;
        private String weixindenglu;
        private String weikaifagongneng;
        private String baoxiuchulizhuangtai;

        /**
         * The accessor pairs below come in a different order from the field declarations above, so
         * find a pair by name rather than by position; each pair follows the JavaBeans get/set
         * naming pattern, which makes every field a read-write property named after the field.
         */
        public String getWeixindenglu() {
            return weixindenglu;
        }

        /**
         * Like every setter in DataBean, accepts any String, including null or empty text, and
         * overwrites the previous value without notifying other code.
         */
        public void setWeixindenglu(String weixindenglu) {
            this.weixindenglu = weixindenglu;
        }

        public String getBaoxiuxiaoxitixing() {
            return baoxiuxiaoxitixing;
        }

        public void setBaoxiuxiaoxitixing(String baoxiuxiaoxitixing) {
            this.baoxiuxiaoxitixing = baoxiuxiaoxitixing;
        }

        public String getMacsousuodizhishibai() {
            return macsousuodizhishibai;
        }

        public void setMacsousuodizhishibai(String macsousuodizhishibai) {
            this.macsousuodizhishibai = macsousuodizhishibai;
        }

        public String getKaimenchenggong() {
            return kaimenchenggong;
        }

        public void setKaimenchenggong(String kaimenchenggong) {
            this.kaimenchenggong = kaimenchenggong;
        }

        public String getYonghubaoxiuchulitijiao() {
            return yonghubaoxiuchulitijiao;
        }

        public void setYonghubaoxiuchulitijiao(String yonghubaoxiuchulitijiao) {
            this.yonghubaoxiuchulitijiao = yonghubaoxiuchulitijiao;
        }

        public String getShenqingyaoshitijiao() {
            return shenqingyaoshitijiao;
        }

        public void setShenqingyaoshitijiao(String shenqingyaoshitijiao) {
            this.shenqingyaoshitijiao = shenqingyaoshitijiao;
        }

        public String getFasonggonggaotijiao() {
            return fasonggonggaotijiao;
        }

        public void setFasonggonggaotijiao(String fasonggonggaotijiao) {
            this.fasonggonggaotijiao = fasonggonggaotijiao;
        }

        /**
         * Like every getter in DataBean, returns null if the matching setter was never called, so
         * a caller that shows the value must supply its own fallback text.
         */
        public String getBaoxiuchulizhuangtai() {
            return baoxiuchulizhuangtai;
        }

        public void setBaoxiuchulizhuangtai(String baoxiuchulizhuangtai) {
            this.baoxiuchulizhuangtai = baoxiuchulizhuangtai;
        }

        public String getWeikaifagongneng() {
            return weikaifagongneng;
        }

        public void setWeikaifagongneng(String weikaifagongneng) {
            this.weikaifagongneng = weikaifagongneng;
        }

        public String getZhuhushouquan() {
            return zhuhushouquan;
        }

        public void setZhuhushouquan(String zhuhushouquan) {
            this.zhuhushouquan = zhuhushouquan;
        }

        public String getXiugaiyouxiaoshijian() {
            return xiugaiyouxiaoshijian;
        }

        public void setXiugaiyouxiaoshijian(String xiugaiyouxiaoshijian) {
            this.xiugaiyouxiaoshijian = xiugaiyouxiaoshijian;
        }

        public String getXinzengshouquanyonghu() {
            return xinzengshouquanyonghu;
        }

        public void setXinzengshouquanyonghu(String xinzengshouquanyonghu) {
            this.xinzengshouquanyonghu = xinzengshouquanyonghu;
        }

        public String getWeixindenglujiemiantishi() {
            return weixindenglujiemiantishi;
        }

        public void setWeixindenglujiemiantishi(String weixindenglujiemiantishi) {
            this.weixindenglujiemiantishi = weixindenglujiemiantishi;
        }

        public String getKefufankuijiemiantishi() {
            return kefufankuijiemiantishi;
        }

        public void setKefufankuijiemiantishi(String kefufankuijiemiantishi) {
            this.kefufankuijiemiantishi = kefufankuijiemiantishi;
        }

        /**
         * Renaming this field means renaming the getter and setter with it, because the only thing
         * tying the three together is the naming pattern.
         */
        public String getXiaoquweianzhuangmenjinjiemiantishi() {
            return xiaoquweianzhuangmenjinjiemiantishi;
        }

        public void setXiaoquweianzhuangmenjinjiemiantishi(String xiaoquweianzhuangmenjinjiemiantishi) {
            this.xiaoquweianzhuangmenjinjiemiantishi = xiaoquweianzhuangmenjinjiemiantishi;
        }

        public String getBaoxiuchulijiemiantishi() {
            return baoxiuchulijiemiantishi;
        }

        public void setBaoxiuchulijiemiantishi(String baoxiuchulijiemiantishi) {
            this.baoxiuchulijiemiantishi = baoxiuchulijiemiantishi;
        }

        public String getWodeyaoshijiemiantishi() {
            return wodeyaoshijiemiantishi;
        }

        public void setWodeyaoshijiemiantishi(String wodeyaoshijiemiantishi) {
            this.wodeyaoshijiemiantishi = wodeyaoshijiemiantishi;
        }

        public String getFenxiangyaoshijiemiantishi() {
            return fenxiangyaoshijiemiantishi;
        }

        public void setFenxiangyaoshijiemiantishi(String fenxiangyaoshijiemiantishi) {
            this.fenxiangyaoshijiemiantishi = fenxiangyaoshijiemiantishi;
        }

        public String getFasonggonggaojiemiantishi() {
            return fasonggonggaojiemiantishi;
        }

        public void setFasonggonggaojiemiantishi(String fasonggonggaojiemiantishi) {
            this.fasonggonggaojiemiantishi = fasonggonggaojiemiantishi;
        }

        public String getWodexiaoqujiemiantishi() {
            return wodexiaoqujiemiantishi;
        }

        public void setWodexiaoqujiemiantishi(String wodexiaoqujiemiantishi) {
            this.wodexiaoqujiemiantishi = wodexiaoqujiemiantishi;
        }

        public String getWuwangluohuanjinjiemiantishi() {
            return wuwangluohuanjinjiemiantishi;
        }

        public void setWuwangluohuanjinjiemiantishi(String wuwangluohuanjinjiemiantishi) {
            this.wuwangluohuanjinjiemiantishi = wuwangluohuanjinjiemiantishi;
        }

        public String getJiazhuangmenjinjiemiantishi() {
            return jiazhuangmenjinjiemiantishi;
        }

        public void setJiazhuangmenjinjiemiantishi(String jiazhuangmenjinjiemiantishi) {
            this.jiazhuangmenjinjiemiantishi = jiazhuangmenjinjiemiantishi;
        }

        /**
         * This property and jiazhuangmenjinjiemiantishi are separate fields with similar names;
         * setting one leaves the other unchanged.
         */
        public String getJiazhuangmenjinbeizhujiemiantishi() {
            return jiazhuangmenjinbeizhujiemiantishi;
        }

        public void setJiazhuangmenjinbeizhujiemiantishi(String jiazhuangmenjinbeizhujiemiantishi) {
            this.jiazhuangmenjinbeizhujiemiantishi = jiazhuangmenjinbeizhujiemiantishi;
        }

        public String getFenxiangyaoshitanchuangdamen() {
            return fenxiangyaoshitanchuangdamen;
        }

        public void setFenxiangyaoshitanchuangdamen(String fenxiangyaoshitanchuangdamen) {
            this.fenxiangyaoshitanchuangdamen = fenxiangyaoshitanchuangdamen;
        }

        public String getKaimenlianjieshibaitanchuang() {
            return kaimenlianjieshibaitanchuang;
        }

        public void setKaimenlianjieshibaitanchuang(String kaimenlianjieshibaitanchuang) {
            this.kaimenlianjieshibaitanchuang = kaimenlianjieshibaitanchuang;
        }

        /**
         * This is the last accessor pair in the class; a field added to DataBean needs its own
         * pair like this one, because the class offers no generic lookup by name.
         */
        public String getJiazhuangmenjinbangdingzhong() {
            return jiazhuangmenjinbangdingzhong;
        }

        /**
         * Strings are immutable, so keeping the caller's reference needs no copy; only another
         * call to this setter changes what getJiazhuangmenjinbangdingzhong returns.
         */
        public void setJiazhuangmenjinbangdingzhong(String jiazhuangmenjinbangdingzhong) {
            this.jiazhuangmenjinbangdingzhong = jiazhuangmenjinbangdingzhong;
        }
    }
}
