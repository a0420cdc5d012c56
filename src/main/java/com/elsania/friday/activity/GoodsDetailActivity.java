/*
 * Shows one exchange item and lets a logged-in user trade their MyBBTNum count for it. The item
 * comes from the cached list at an index passed in the Intent. If that gives no item, a detail
 * request by good_id fills it through reply 131, and the count is requested through reply 112.
 * initData paints the fields and picks the buy button's label from stock, count and buy limit, and
 * it runs again whenever goods or the count change. A buy tap checks login, then explains,
 * redirects or asks for confirmation before sending the exchange request. Reply 111, success or
 * failure, updates the local numbers and reattaches the button listener.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.objectclass.DeliveryInfo;
import com.elsania.friday.objectclass.Goods;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.StringUnit;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @Description: 商品详情页Activity
 */
public class GoodsDetailActivity extends BaseShareActivity {

    /** 商品对象 */
    private Goods goods;
    /**
     * Loads goods.getImage() into the photo view; it is created in onCreate before
     * getParamFromIntent, because initData may run from there and needs it.
     */
    private FinalBitmap finalBitmap;

    /**
     * Starts at 0 and is set from the BBTNum extra or from reply 112, then lowered by the price
     * after reply 111; initData and onClick compare it with the item's price.
     */
    private int MyBBTNum = 0;//我拥有的包包糖数量
    
    // /////////////////////////////////////////视图
    @ViewInject(id = R.id.goods_detail_photo)
    private ImageView photo;
    @ViewInject(id = R.id.goods_detail_goodsName)
    private TextView goodsName;
    @ViewInject(id = R.id.goods_detail_repertory)
    private TextView repertory;
    @ViewInject(id = R.id.goods_detail_candy_num)
    private TextView candy_num;
    
    /**
     * Tapping this row opens EditSendGoodsAddress.
     */
    @ViewInject(id = R.id.goods_detail_send_address)
    private RelativeLayout send_address;
    /** 图标 */
    @ViewInject(id = R.id.goods_detail_address_ico)
    private TextView address_ico;
    /** 配送地址 */
    @ViewInject(id = R.id.goods_detail_address_valus)
    private TextView address_valus;
    
    @ViewInject(id = R.id.goods_detail_goods_info)
    private TextView goods_info;
    @ViewInject(id = R.id.goods_detail_award_rules)
    private TextView award_rules;
    
    /**
     * Its click listener is cleared while an exchange request is pending and set again in both
     * success and fail for type 111, so one confirmation sends one request at a time.
     */
    @ViewInject(id = R.id.goods_detail_buy_button)
    private LinearLayout buy_button;
    @ViewInject(id = R.id.goods_detail_buy_text)
    private TextView buy_text;
    @ViewInject(id = R.id.goods_detail_buy_ico)
    private TextView buy_ico;

    // /////////////////////////////////////////视图

    @Override
    protected void onResume() {
        super.onResume();
        // The address is read again on every resume so that an address just saved in
        // EditSendGoodsAddress shows without reloading the item.
        DeliveryInfo deliveryInfo = SaveOrGetObjectFromDB
                .getObjectToDB(GoodsDetailActivity.this)
                .getSendGoodsAddress();
        if(address_valus!=null){
            if(deliveryInfo!=null){
                address_valus.setText("配送至："+deliveryInfo.getAddress());
            }else{
                address_valus.setText(getResources().getString(R.string.accept_goods_hint));
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflates the detail layout into main_layout and then binds the @ViewInject fields
        // against that view; those fields are null until this runs.
        View gooddetail_view = inflater.inflate(
                R.layout.activity_goods_detail, main_layout, false);
        main_layout.addView(gooddetail_view);
        FinalActivity.initInjectedView(GoodsDetailActivity.this,
                gooddetail_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tag is assigned before super.onCreate so it is already set while the base class creates
        // itself.
        Tag = "GoodsDetail";
        super.onCreate(savedInstanceState);
        finalBitmap = FinalBitmap.create(GoodsDetailActivity.this);
        // Order matters: finalBitmap must exist before getParamFromIntent, which may call
        // initData, and initMyView and initListener then work on views that are already bound.
        getParamFromIntent();
        initMyView();
        initListener();
    }

    /**
     * @Description: 获取传递过来的参数
     * */
    private void getParamFromIntent() {
        // The count arrives as a String extra; a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (getIntent().hasExtra("BBTNum")) {
            MyBBTNum = Integer.parseInt(getIntent().getStringExtra("BBTNum"));
        }
        // 获取传递过来的商品下标
        if (getIntent().hasExtra("index")) {
            // -1 is the fallback when no int is stored under index, which skips the cache lookup;
            // a non-negative index must lie within CacheData.goodsList.
            int index = getIntent().getIntExtra("index", -1);
            if (index > -1) {
                goods = CacheData.goodsList.get(index);
                initData();
            }
        }
        // Only when no cached item was found is the item fetched by good_id (reply 131) and the
        // count requested (reply 112); with a null or empty m_id no count request is sent.
        if(goods==null){
            if (getIntent().hasExtra("good_id")) {
                String good_id = getIntent().getStringExtra("good_id");
                RequestData.getRequestData(GoodsDetailActivity.this,
                        GoodsDetailActivity.this).getGoodDetail(good_id);
            }
            //获取包包糖数量
            if (CacheData.user.getM_id() != null
                    && !CacheData.user.getM_id()
                            .equals("")) {
                RequestData.getRequestData(GoodsDetailActivity.this,
                        GoodsDetailActivity.this).getMyBBTNum();
            }
            
        }
    }

    private void initData() {
        // The image is taken from the cache, or downloaded when it is not cached yet.
        finalBitmap.display(photo, goods.getImage());
        goodsName.setText(goods.getName());
        String stock= ""+goods.getStock();
        // Example: stock 12 gives 还剩12件, and the span runs from 2 to 4, covering just the two
        // digits after the two-character prefix.
        SpannableString msp = new SpannableString("还剩"+stock+"件");  
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.focus_color)), 2, stock.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        repertory.setText(msp);
        // The price is rounded to the nearest whole number, so 9.6 shows as 10; the enough-candies
        // check below compares against this rounded value.
        candy_num.setText(Math.round(goods.getPrice())+"\n颗棒棒糖");
        goods_info.setText(goods.getContent());
        award_rules.setText(goods.getAward_rules());
        
        // Same address text as in onResume, so the label is right on first display too.
        DeliveryInfo deliveryInfo = SaveOrGetObjectFromDB
                .getObjectToDB(GoodsDetailActivity.this)
                .getSendGoodsAddress();
        if(deliveryInfo!=null){
            address_valus.setText("配送至："+deliveryInfo.getAddress());
        }else{
            address_valus.setText(getResources().getString(R.string.accept_goods_hint));
        }
        
        // The button first gets its enabled look; only a logged-in user can get one of the
        // disabled looks below, so a logged-out user sees the buy label.
        buy_text.setText(getResources().getString(R.string.goods_detail_buy));
        buy_text.setTextColor(getResources().getColor(R.color.candyroom_bg));
        buy_ico.setBackgroundResource(R.drawable.my_ico_circle_background_shape4);
        if (CacheData.user.getM_id() != null
                && !CacheData.user.getM_id()
                        .equals("")) {
            //判断该物品是否已兑完
            int stockNum = goods.getStock();
            // Checks run in order and the first match wins: sold out, then too few candies, then
            // the per-user limit. Example: stock 3, MyBBTNum 8, price 10 shows noBBT even if the
            // limit is also reached.
            if (stockNum == 0) {
                buy_text.setText(getResources().getString(R.string.goods_over));
                buy_text.setTextColor(getResources().getColor(R.color.button_text_color));
                buy_ico.setBackgroundResource(R.drawable.my_ico_circle_background_shape12);
            }else{
                //判断是否包包糖数量不够
                if (MyBBTNum < Math.round(goods.getPrice())) {
                    buy_text.setText(getResources().getString(R.string.noBBT));
                    buy_text.setTextColor(getResources().getColor(R.color.button_text_color));
                    buy_ico.setBackgroundResource(R.drawable.my_ico_circle_background_shape12);
                }else{
                    //判断是物品对该用户可购买数量是否为0
                    if (goods.getMax_buy_num() <= goods.getBuyed_num()){
                        // The limit counts as reached when the bought count is at or above
                        // max_buy_num, e.g. max 1 and bought 1.
                        buy_text.setText(getResources().getString(R.string.buyed));
                        buy_text.setTextColor(getResources().getColor(R.color.button_text_color));
                        buy_ico.setBackgroundResource(R.drawable.my_ico_circle_background_shape12);
                    }
                }
            }
        }
    }

    private void initListener() {
        // The activity listens to both views; onClick tells them apart by view id.
        send_address.setOnClickListener(GoodsDetailActivity.this);
        buy_button.setOnClickListener(GoodsDetailActivity.this);
    }

    private void initMyView() {
        //配送地址设置图标
        FontICO.setIcoFontToText(GoodsDetailActivity.this, address_ico, "\uf105");
        //兑换图标
        FontICO.setIcoFontToText(GoodsDetailActivity.this, buy_ico, "\uf06b");
        
        //设置商品图高度为屏幕宽度的三分之二
        int height=Math.round((float)Global.ScreenSize.x*(float)0.6666667);
        // Example: a screen 1080 px wide gives a photo 1080 by 720 px.
        photo.setLayoutParams(new LinearLayout.LayoutParams(Global.ScreenSize.x, height));
        title_text.setText(getResources().getString(R.string.my_Candyroom));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.goods_detail_buy_button:{
                // The purchase branches run only once CheckLogin calls loginBack; cancelLogin does
                // nothing.
                CheckLogin.checkLoginEd(this,new LoginBackInterfacer() {
                    
                    @Override
                    public void loginBack() {
                        // goods is still null if the detail request has not answered or failed,
                        // and then the tap is ignored.
                        if (goods == null) {
                            return;
                        }
                        int stockNum = goods.getStock();
                        // Branches follow the same order as initData: sold out shows a notice, too
                        // few candies opens AdvertActivity, limit reached opens
                        // BuyHistoryActivity, otherwise a confirmation quotes the rounded price.
                        if (stockNum == 0) {
                            // Both callbacks are empty, so this dialog is only a notice.
                            ShowMessageDialog dialog= new ShowMessageDialog(GoodsDetailActivity.this,R.style.dialogStyle,
                                    getResources().getString(R.string.buy_nogoods_hint), "确定", new DialogCallBack() {
                                @Override
                                public void Ok() {
                                    
                                }
                                
                                @Override
                                public void Cancel() {
                                    
                                }
                            }, "");
                            dialog.show();
                        }else{
                            if (MyBBTNum < Math.round(goods.getPrice())) {
                                // AdvertActivity receives its page in the url extra and its
                                // heading in title_text.
                                Intent intentMyHome = new Intent(GoodsDetailActivity.this,
                                        AdvertActivity.class);
                                intentMyHome
                                        .putExtra("url",
                                                "http://articles.example/get-candy");
                                intentMyHome
                                        .putExtra("title_text",
                                                getResources()
                                                        .getString(
                                                                R.string.getBBT_title));
                                GoodsDetailActivity.this.startActivity(intentMyHome);
                            }else{
                                if (goods.getMax_buy_num() <= goods
                                        .getBuyed_num()){
                                    Intent intent2 = new Intent(GoodsDetailActivity.this,
                                            BuyHistoryActivity.class);
                                    GoodsDetailActivity.this.startActivity(intent2);
                                }else{
                                    ShowMessageDialog dialog = new ShowMessageDialog(GoodsDetailActivity.this,
                                            R.style.dialogStyle, String.format(getResources()
                                                    .getString(R.string.buy_goods_hint),
                                                    Math.round(goods.getPrice())), "确定",
                                            new DialogCallBack() {
                                                @Override
                                                public void Ok() {
                                                    // The address is read at confirm time, so one saved
                                                    // meanwhile is used; without one, a toast appears,
                                                    // EditSendGoodsAddress opens and nothing is sent.
                                                    DeliveryInfo deliveryInfo = SaveOrGetObjectFromDB
                                                            .getObjectToDB(GoodsDetailActivity.this)
                                                            .getSendGoodsAddress();
                                                    if(deliveryInfo!=null){
                                                        // This compares with the unrounded price; e.g. a
                                                        // count of 10 and a price of 9.6 passes.
                                                        if(MyBBTNum >= goods.getPrice()){
                                                            buy_text.setTextColor(getResources().getColor(R.color.button_text_color));
                                                            buy_ico.setBackgroundResource(R.drawable.my_ico_circle_background_shape12);
                                                            // Removing the listener blocks repeat taps until
                                                            // reply 111 restores it; the grey text and icon show
                                                            // the wait.
                                                            buy_button.setOnClickListener(null);
                                                            RequestData requestData = RequestData.getRequestData(
                                                                    GoodsDetailActivity.this, GoodsDetailActivity.this);
                                                            requestData.doBuyGoods(FormatParams(deliveryInfo));
                                                        }else{
                                                            Toast.makeText(GoodsDetailActivity.this, "你拥有的棒棒糖数量不足", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }else{
                                                        Toast.makeText(GoodsDetailActivity.this, "请填写送货信息", Toast.LENGTH_SHORT).show();
                                                        //进入编辑页去获取配送信息
                                                        Intent intent = new Intent(GoodsDetailActivity.this,
                                                                EditSendGoodsAddress.class);
                                                        GoodsDetailActivity.this.startActivity(intent);
                                                    }
                                                }
                                                
                                                @Override
                                                public void Cancel() {
                                                    
                                                }
                                            }, "");
                                    dialog.show();
                                }
                            }
                        }
                    }
    
                    @Override
                    public void cancelLogin() {
                    }
                });
            }break;
            case R.id.goods_detail_send_address:
                // Opens the address editor; onResume refreshes the address label on return.
                Intent intent=new Intent(GoodsDetailActivity.this,EditSendGoodsAddress.class);
                GoodsDetailActivity.this.startActivity(intent);
                break;
            default:
        }
    }

    @Override
    public void success(short requestType, Object extraInfos) {
        super.success(requestType, extraInfos);// 分享到新浪微博(57)
        switch (requestType) {
            case 111://兑换商品
                Toast.makeText(GoodsDetailActivity.this, "恭喜兑换成功", Toast.LENGTH_SHORT)
                        .show();
                // Result code 2 tells the caller an exchange happened; stock, bought count and
                // MyBBTNum are adjusted locally without a new fetch, then initData redraws.
                setResult(2);
                // Example: stock 5, bought 0, count 30 and price 10 become stock 4, bought 1 and
                // count 20.
                goods.setStock(goods.getStock()-1);
                goods.setBuyed_num(goods.getBuyed_num()+1);
                String stock= ""+goods.getStock();
                SpannableString msp = new SpannableString("还剩"+stock+"件");  
                msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.focus_color)), 2, stock.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
                repertory.setText(msp);
                // The cast drops any fraction left by count minus price.
                MyBBTNum=(int)(MyBBTNum-goods.getPrice());
                initData();
                buy_button.setOnClickListener(GoodsDetailActivity.this);
                break;
            case 112:{//包包糖数量
                // The payload is the count as a String; null leaves MyBBTNum unchanged, and
                // initData reruns only once goods is known so the button label uses the new count.
                String BBTNum = (String) extraInfos;
                if (BBTNum != null) {
                    MyBBTNum = Integer.parseInt(BBTNum);
                    if (goods != null) {
                        initData();
                    }
                }
            }break;
            case 131://商品详情
                //设置物品显示
                goods = CacheData.goodDetail;
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(short requestType, Object extraInfos) {
        switch (requestType) {
            case 111:{
                // A String payload is shown as the message; the listener is restored either way so
                // the user can try again.
                String result = (String) extraInfos;
                if (result != null) {
                    Toast.makeText(GoodsDetailActivity.this, result, Toast.LENGTH_SHORT)
                            .show();
                }
                buy_button.setOnClickListener(GoodsDetailActivity.this);
            }break;
            case 131:
                // goods stays as it was, so if it is null, buy taps keep being ignored.
                Toast.makeText(GoodsDetailActivity.this, "获取失败", Toast.LENGTH_SHORT)
                .show();
                break;
            default:
                break;
        }
    }

    /**
     * @Description: 格式化参数
     * @param deliveryInfo 配送信息
     * @return 兑换请求的JSON参数
     * */
    private String FormatParams(DeliveryInfo deliveryInfo) {
        // The item list is the JSON text of a one-entry map wrapped in brackets, always asking for
        // one unit of this item.
        HashMap<String, String> Params1 = new HashMap<String, String>();
        Params1.put("giftid", goods.getId() + "");
        Params1.put("giftnum", "1");
        String goodslist = "[" + StringUnit.simpleMapToJsonStr(Params1) + "]";

        HashMap<String, String> Params = new HashMap<String, String>();
        // gift_curr carries the unrounded price as text, the sh_ fields copy the stored delivery
        // info, and detail holds the bracketed list as a string value.
        Params.put("gift_curr",goods.getPrice()+ "");
        Params.put("sh_name", deliveryInfo.getName());
        Params.put("sh_tel", deliveryInfo.getTel());
        Params.put("sh_address", deliveryInfo.getAddress());
        Params.put("sh_pro", deliveryInfo.getProvince_id());
        Params.put("sh_proName", deliveryInfo.getProvince_name());
        Params.put("sh_city", deliveryInfo.getCity_id());
        Params.put("sh_cityName", deliveryInfo.getCity_name());
        Params.put("detail", goodslist);

        // Key order in the output follows HashMap iteration and is not fixed.
        return StringUnit.simpleMapToJsonStr(Params);
    }
}
