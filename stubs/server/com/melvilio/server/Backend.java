/*
 * Stands in for the app's backend (its "gw_server" router), which is not to be had here: the state in
 * memory, seeded from backend-seed.json, and one method per InterfaceConstant.str the app calls.
 * BackendServer puts it on HTTP.
 *
 * Methods: query_code, register, forget_pwd, login, user_info, update_user_info, worker_detail,
 * worker_start_assessment, worker_sign, workder_sign_status, personal_sign, personal_sign_status,
 * user_points, order_worker_data, worker_qr, worker_experience_records, my_recommend, feed_back,
 * version_news, adv, service_list, service_detail, goods_list, get_order_list, get_order_detail,
 * order_count_date, order_pricing, measure_complete, take_data, take_complete, install_complete,
 * order_cancle, order_return_pay, order_track, comment_add, order_add, order_goods,
 * order_payment_list, order_pay_to, get_address, add_address, update_address, del_address.
 */
package com.melvilio.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps accounts, orders and evaluations as the seed's own JSON arrays and changes them in place.
 * Before that, seed dates are made relative to today and each seeded order gets its derived parts.
 * call picks a method by name: query_code, register, forget_pwd and login need no session. Every
 * other method maps head.session to a mobile through the tokens that login issues, and fails with
 * TOKEN_INVALID when there is none. Errors are thrown as Fail with a result code. Nothing is
 * synchronized, and all state lasts only as long as the instance.
 */
class Backend {
    static final String TOKEN_INVALID = "0101002", WRONG_CODE = "0101004", FAILED = "0109999";
    // OrderConstant.str of the statuses the methods move orders through.
    static final String FOR_PAY = "1", PAYED = "2", FOR_ASSIGN = "3", FOR_PRICE = "4", PRICED = "5",
            PAY_PRICED = "6", COMMENTED = "7", CANCELED = "8", FOR_RETURN = "9",
            MEASURE_COMPLETE = "20", TO_BE_TAKE = "21", TO_BE_INSTALLED = "22";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String NUMBER = "-?\\d+(\\.\\d+)?";
    private static final Pattern SEED_DATE = Pattern.compile("^@(day([+-]\\d+)|month)(.*)$", Pattern.DOTALL);

    /** A failure answered as {result_code, result_msg}. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final JSONObject seed;
    private final JSONArray accounts, orders, evaluations;
    private final JSONArray feedback = new JSONArray();
    private final Map<String, JSONObject> services = new HashMap<>(), stores = new HashMap<>(), slots = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 2001;

    Backend(JSONObject seed) {
        this.seed = (JSONObject) resolveDates(seed);
        accounts = this.seed.getJSONArray("accounts");
        orders = this.seed.getJSONArray("orders");
        evaluations = this.seed.getJSONArray("evaluations");
        for (Object s : this.seed.getJSONArray("services")) services.put(((JSONObject) s).getString("service_id"), (JSONObject) s);
        for (Object s : this.seed.getJSONArray("stores")) stores.put(((JSONObject) s).getString("store_id"), (JSONObject) s);
        for (Object s : this.seed.getJSONArray("ad_slots")) slots.put(((JSONObject) s).getString("adv_id"), (JSONObject) s);
        for (Object o : orders) fillOrder((JSONObject) o, ((JSONObject) o).getString("order_sn").replaceAll("\\D", ""));
        for (int i = 0; i < evaluations.size(); i++) evaluations.getJSONObject(i).put("evaluate_id", String.valueOf(i + 1));
    }

    JSONObject seed() {
        return seed;
    }

    String lastCode(String mobile) {
        return codes.get(mobile);
    }

    JSONObject order(String orderSn) {
        for (Object o : orders)
            if (orderSn.equals(((JSONObject) o).getString("order_sn"))) return JSON.parseObject(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect));
        return null;
    }

    /** Answers result_data of one method, or throws Fail. */
    Object call(String method, JSONObject head, JSONObject body) {
        switch (method == null ? "" : method) {
            case "query_code": return queryCode(body);
            case "register": return register(body);
            case "forget_pwd": return forgetPwd(body);
            case "login": return login(body);
            default:
        }
        String mobile = sessions.get(head.getString("session"));
        if (mobile == null) throw new Fail(TOKEN_INVALID, "登录已失效，请重新登录");
        JSONObject acc = account(mobile);
        switch (method) {
            case "user_info": return userInfo(acc);
            case "update_user_info": return updateUserInfo(acc, body);
            case "worker_detail": return worker(acc).clone();
            case "worker_start_assessment": return new JSONObject().fluentPut("url", worker(acc).getBooleanValue("need_check") ? seed.getString("exam_url") : "");
            case "worker_sign": worker(acc); return sign(acc);
            case "personal_sign": return sign(acc);
            case "workder_sign_status": worker(acc); return signStatus(acc);
            case "personal_sign_status": return signStatus(acc);
            case "user_points": return new JSONObject().fluentPut("amount", acc.getIntValue("points"))
                    .fluentPut("status", acc.getString("points_status")).fluentPut("availableAmount", acc.getIntValue("points"));
            case "order_worker_data": return workerIncome(acc);
            case "worker_qr": return seed.getString("qr_url") + worker(acc).getString("job_number");
            case "worker_experience_records": worker(acc); return acc.getJSONArray("experience_records");
            case "my_recommend": return myRecommend(acc, body);
            case "feed_back": return feedBack(acc, body);
            case "version_news": return seed.getJSONObject("version");
            case "adv": return adv(body);
            case "service_list": return serviceList();
            case "service_detail": return serviceDetail(body);
            case "goods_list": return goodsList(body);
            case "get_order_list": return orderList(acc, body);
            case "get_order_detail": return orderDetail(mine(acc, "order_sn", body.getString("order_sn")));
            case "order_count_date": return countDate(acc);
            case "order_pricing": return pricing(mine(acc, "order_id", body.getString("order_id")), body);
            case "measure_complete": return measure(mine(acc, "order_id", body.getString("order_id")), body);
            case "take_data": return takeData(mine(acc, "order_id", body.getString("order_id")));
            case "take_complete": return move(mine(acc, "order_id", body.getString("order_id")), TO_BE_INSTALLED, TO_BE_TAKE);
            case "install_complete": return move(mine(acc, "order_id", body.getString("order_id")), PAY_PRICED, TO_BE_INSTALLED);
            case "order_cancle": return move(mine(acc, "order_sn", body.getString("order_sn")), CANCELED, FOR_PAY, PAYED, FOR_ASSIGN);
            case "order_return_pay": return move(mine(acc, "order_id", body.getString("order_id")), FOR_RETURN, PAYED, FOR_ASSIGN, FOR_PRICE);
            case "order_track": return track(mine(acc, "order_id", body.getString("order_id")), body);
            case "comment_add": return comment(mine(acc, "order_sn", body.getString("order_sn")), body);
            case "order_add": return orderAdd(acc, body);
            case "order_goods": return mine(acc, "order_id", body.getString("order_id")).getJSONArray("goods");
            case "order_payment_list": return seed.getJSONArray("payment_ways");
            case "order_pay_to": return payTo(acc, mine(acc, "order_id", body.getString("order_id")), body);
            case "get_address": return sorted(acc.getJSONArray("addresses"), body.getString("order_by"));
            case "add_address": return saveAddress(acc, null, body);
            case "update_address": return saveAddress(acc, address(acc, body.getString("address_id")), body);
            case "del_address": acc.getJSONArray("addresses").remove(address(acc, body.getString("address_id")));
                return new JSONObject().fluentPut("address_id", body.getString("address_id"));
            default: throw new Fail(FAILED, "未知接口：" + method);
        }
    }

    // ---- accounts ----

    private JSONObject queryCode(JSONObject body) {
        String mobile = body.getString("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail("0102001", "手机号不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[backend stand-in] verification code for " + mobile + ": " + code);
        return new JSONObject().fluentPut("mobile", mobile);
    }

    private void checkCode(JSONObject body) {
        String kept = codes.get(body.getString("mobile"));
        if (kept == null || !kept.equals(body.getString("mobile_code"))) throw new Fail(WRONG_CODE, "验证码错误");
        if (isEmpty(body.getString("password"))) throw new Fail("0102001", "请输入密码");
        codes.remove(body.getString("mobile"));
    }

    private JSONObject register(JSONObject body) {
        checkCode(body);
        String mobile = body.getString("mobile");
        if (account(mobile) != null) throw new Fail("0102002", "手机号码已存在，请登录");
        JSONObject acc = new JSONObject().fluentPut("user_id", "U" + nextId++).fluentPut("mobile", mobile)
                .fluentPut("password", body.getString("password")).fluentPut("nick", mobile).fluentPut("status", "1")
                .fluentPut("points", 0).fluentPut("points_status", "0").fluentPut("sign_dates", new JSONArray())
                .fluentPut("addresses", new JSONArray()).fluentPut("experience_records", new JSONArray());
        accounts.add(acc);
        return userInfo(acc);
    }

    private JSONObject forgetPwd(JSONObject body) {
        checkCode(body);
        JSONObject acc = account(body.getString("mobile"));
        if (acc == null) throw new Fail("0102003", "该手机号尚未注册");
        acc.put("password", body.getString("password"));
        return new JSONObject().fluentPut("mobile", acc.getString("mobile"));
    }

    private JSONObject login(JSONObject body) {
        JSONObject acc = account(body.getString("mobile"));
        if (acc == null || !acc.getString("password").equals(body.getString("password"))) throw new Fail("0102001", "手机号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, acc.getString("mobile"));
        return new JSONObject().fluentPut("access_token", token).fluentPut("refuseToken", UUID.randomUUID().toString().replace("-", ""))
                .fluentPut("user_id", acc.getString("user_id"));
    }

    private JSONObject account(String mobile) {
        for (Object a : accounts) if (((JSONObject) a).getString("mobile").equals(mobile)) return (JSONObject) a;
        return null;
    }

    private JSONObject worker(JSONObject acc) {
        JSONObject worker = acc.getJSONObject("worker");
        if (worker == null) throw new Fail("0103001", "当前账号不是安装工");
        return worker;
    }

    private JSONObject userInfo(JSONObject acc) {
        JSONObject info = new JSONObject();
        for (String k : Arrays.asList("user_id", "mobile", "nick", "name", "gender", "icon_url", "status")) info.put(k, acc.get(k));
        return info;
    }

    private JSONObject updateUserInfo(JSONObject acc, JSONObject body) {
        for (String k : Arrays.asList("icon_url", "nick", "name", "gender")) if (!isEmpty(body.getString(k))) acc.put(k, body.getString(k));
        if (acc.getJSONObject("worker") != null && !isEmpty(body.getString("icon_url"))) acc.getJSONObject("worker").put("gravatar_img_url", body.getString("icon_url"));
        return userInfo(acc);
    }

    private JSONObject sign(JSONObject acc) {
        String today = LocalDate.now().toString();
        JSONArray dates = acc.getJSONArray("sign_dates");
        if (dates.contains(today)) throw new Fail("0104001", "今天已经签到过了");
        dates.add(today);
        return signStatus(acc);
    }

    private JSONObject signStatus(JSONObject acc) {
        JSONArray dates = acc.getJSONArray("sign_dates");
        boolean signed = dates.contains(LocalDate.now().toString());
        int days = 0;
        for (LocalDate d = signed ? LocalDate.now() : LocalDate.now().minusDays(1); dates.contains(d.toString()); d = d.minusDays(1)) days++;
        return new JSONObject().fluentPut("sign_status", signed).fluentPut("sign_days", days);
    }

    private JSONObject workerIncome(JSONObject acc) {
        worker(acc);
        String today = LocalDate.now().toString(), month = today.substring(0, 7);
        BigDecimal day = BigDecimal.ZERO, mouth = BigDecimal.ZERO;
        for (JSONObject o : mine(acc)) {
            String finished = o.getString("order_finished_time");
            if (finished == null || !(PAY_PRICED.equals(status(o)) || COMMENTED.equals(status(o)))) continue;
            if (finished.startsWith(today)) day = day.add(amount(o));
            if (finished.startsWith(month)) mouth = mouth.add(amount(o));
        }
        return new JSONObject().fluentPut("today", money(day)).fluentPut("mouth", money(mouth));
    }

    private JSONArray myRecommend(JSONObject acc, JSONObject body) {
        String staffId = worker(acc).getString("staff_id"), score = body.getString("evaluate_score");
        JSONArray list = new JSONArray();
        for (Object e : sorted(evaluations, "evaluate_time asc")) {
            JSONObject ev = ((JSONObject) e).clone();
            JSONObject o = order(ev.getString("order_sn"));
            if (o == null || !staffId.equals(o.getString("worker_id")) || !(isEmpty(score) || score.equals(ev.getString("evaluate_score")))) continue;
            ev.put("evaluate_service", o.getJSONObject("order_service"));
            ev.put("evaluate_worker", o.getJSONObject("order_worker"));
            list.add(ev);
        }
        return list;
    }

    private JSONObject feedBack(JSONObject acc, JSONObject body) {
        if (isEmpty(body.getString("content"))) throw new Fail("0104002", "请输入反馈内容");
        JSONObject f = new JSONObject().fluentPut("feedback_id", String.valueOf(feedback.size() + 1)).fluentPut("mobile", acc.getString("mobile"))
                .fluentPut("content", body.getString("content")).fluentPut("information", body.getString("information"))
                .fluentPut("type", body.getString("type")).fluentPut("create_time", now());
        feedback.add(f);
        return f;
    }

    // ---- content and services ----

    private JSONObject adv(JSONObject body) {
        JSONObject slot = slots.get(body.getString("adv_id"));
        if (slot == null) throw new Fail("0105001", "广告位不存在");
        JSONArray ads = new JSONArray();
        for (Object a : sorted(slot.getJSONArray("ad_list"), body.getString("order_by")))
            ads.add(((JSONObject) a).fluentPut("adv_id", slot.getString("adv_id")));
        return new JSONObject().fluentPut("adv_id", slot.getString("adv_id")).fluentPut("adv_img", slot.getString("adv_img")).fluentPut("ad_list", ads);
    }

    private JSONArray serviceList() {
        JSONArray list = new JSONArray();
        for (Object s : seed.getJSONArray("services")) list.add(serviceType((JSONObject) s));
        return list;
    }

    private JSONObject serviceType(JSONObject s) {
        JSONObject t = s.clone();
        t.remove("tags");
        t.remove("parts");
        return t;
    }

    private JSONObject service(JSONObject body) {
        JSONObject s = services.get(body.getString("service_id"));
        if (s == null) throw new Fail("0105002", "服务不存在");
        return s;
    }

    private JSONObject serviceDetail(JSONObject body) {
        JSONObject s = service(body);
        JSONArray tags = new JSONArray();
        for (Object t : sorted(s.getJSONArray("tags"), "tag_order asc")) tags.add(((JSONObject) t).fluentPut("service_id", s.getString("service_id")));
        return serviceType(s).fluentPut("tags", tags);
    }

    private JSONArray goodsList(JSONObject body) {
        JSONArray parts = new JSONArray();
        for (Object p : service(body).getJSONArray("parts")) parts.add(((JSONObject) p).clone());
        for (Object p : parts) ((JSONObject) p).put("goods_num", 1);
        return parts;
    }

    // ---- orders ----

    /** Fills the derived parts of an order, as the seed gives it or as order_add makes it. */
    private void fillOrder(JSONObject o, String id) {
        JSONObject service = services.get(o.getString("service_id"));
        o.put("order_id", id);
        BigDecimal advance = service.getBigDecimal("service_advance_amount");
        JSONObject orderService = serviceType(service).fluentPut("order_service_id", Integer.parseInt(id)).fluentPut("order_id", Integer.parseInt(id))
                .fluentPut("service_tags", o.getString("service_tags")).fluentPut("service_remark", o.getString("service_remark"))
                .fluentPut("service_images", o.getString("service_imgs"));
        o.put("order_service", orderService);
        JSONObject store = stores.get(o.getString("store_id"));
        o.put("order_store", store == null ? new JSONObject() : store.clone());
        JSONObject worker = new JSONObject();
        for (Object a : accounts) {
            JSONObject w = ((JSONObject) a).getJSONObject("worker");
            if (w != null && w.getString("staff_id").equals(o.getString("worker_id")))
                worker.fluentPut("worker_id", w.getString("staff_id")).fluentPut("worker_name", w.getString("worker_name"))
                        .fluentPut("worker_sn", w.getString("job_number")).fluentPut("mobile", w.getString("mobile"))
                        .fluentPut("assigned_time", o.getString("assigned_time")).fluentPut("order_id", Integer.parseInt(id));
        }
        o.put("order_worker", worker);
        o.getJSONObject("order_customer").fluentPut("order_id", Integer.parseInt(id)).fluentPut("customer_id", Integer.parseInt(id))
                .fluentPut("changed", false).fluentPut("user_id", o.getString("buyer_id"));
        o.put("order_advance_amount", money(advance));
        o.put("order_amount", money(advance));
        o.put("order_points", "0");
        o.put("order_update_time", o.getString("order_create_time"));
        JSONObject pricing = o.getJSONObject("pricing");
        o.remove("pricing");
        o.put("order_pricing", new JSONObject());
        if (pricing != null) setPricing(o, pricing);
        o.put("order_payment", new JSONObject().fluentPut("order_id", id).fluentPut("payment_amount", money(advance))
                .fluentPut("retainage_amount", pricing == null ? null : money(amount(o).subtract(advance))));
        JSONArray goods = new JSONArray();
        o.put("goods", goods);
        if (o.getJSONArray("parts") != null) for (Object p : o.getJSONArray("parts")) addGoods(o, (JSONObject) p);
        o.remove("parts");
        o.put("order_track_records", new JSONArray());
        o.put("order_payment_log", new JSONArray());
        if (o.getJSONObject("take") != null) o.getJSONObject("take").fluentPut("id", id).fluentPut("orderId", id);
    }

    private void setPricing(JSONObject o, JSONObject pricing) {
        BigDecimal amount = new BigDecimal(pricing.getString("pricing_amount"));
        o.put("order_pricing", new JSONObject().fluentPut("pricing_id", Integer.parseInt(o.getString("order_id")))
                .fluentPut("order_id", Integer.parseInt(o.getString("order_id"))).fluentPut("pricing_amount", money(amount))
                .fluentPut("content", pricing.getString("content")).fluentPut("pricing_time", pricing.getString("pricing_time")));
        o.put("order_total_amount", money(amount));
        o.put("order_amount", money(amount));
        o.put("order_balance_amount", money(amount.subtract(new BigDecimal(o.getString("order_advance_amount")))));
        if (o.getJSONObject("order_payment") != null) o.getJSONObject("order_payment").put("retainage_amount", o.getString("order_balance_amount"));
    }

    /** One part of an order, under the camelCase names of the order's goods. */
    private void addGoods(JSONObject o, JSONObject p) {
        JSONArray goods = o.getJSONArray("goods");
        int price = new BigDecimal(p.getString("goods_price")).setScale(0, RoundingMode.HALF_UP).intValue();
        int num = Math.max(1, p.getIntValue("goods_num"));
        goods.add(new JSONObject().fluentPut("detailId", goods.size() + 1).fluentPut("orderId", Integer.parseInt(o.getString("order_id")))
                .fluentPut("goodsId", p.getString("goods_id")).fluentPut("goodsName", p.getString("goods_name"))
                .fluentPut("goodsPrice", price).fluentPut("goodsNum", num).fluentPut("goodsAmount", price * num)
                .fluentPut("pricingId", o.getJSONObject("order_pricing").getString("pricing_id")));
    }

    private static String status(JSONObject o) {
        return o.getString("order_status");
    }

    private BigDecimal amount(JSONObject o) {
        return new BigDecimal(o.getString("order_amount"));
    }

    private List<JSONObject> mine(JSONObject acc) {
        JSONObject worker = acc.getJSONObject("worker");
        List<JSONObject> list = new ArrayList<>();
        for (Object x : orders) {
            JSONObject o = (JSONObject) x;
            if (acc.getString("user_id").equals(o.getString("buyer_id")) || worker != null && worker.getString("staff_id").equals(o.getString("worker_id"))) list.add(o);
        }
        return list;
    }

    private JSONObject mine(JSONObject acc, String key, String value) {
        for (JSONObject o : mine(acc)) if (o.getString(key).equals(value)) return o;
        throw new Fail("0106001", "订单不存在");
    }

    private JSONObject orderList(JSONObject acc, JSONObject body) {
        List<String> statuses = isEmpty(body.getString("order_status")) ? null : Arrays.asList(body.getString("order_status").split(","));
        String search = body.getString("order_smn"), assigned = body.getString("assigned_time"), serviceDate = body.getString("service_date");
        JSONArray found = new JSONArray();
        for (JSONObject o : mine(acc)) {
            if (statuses != null && !statuses.contains(status(o))) continue;
            if (!isEmpty(search) && !o.getString("order_sn").contains(search) && !o.getJSONObject("order_customer").getString("customer_mobile").contains(search)) continue;
            if (!isEmpty(assigned) && !String.valueOf(o.getJSONObject("order_worker").getString("assigned_time")).startsWith(assigned)) continue;
            if (!isEmpty(serviceDate) && !o.getJSONObject("order_customer").getString("service_date").startsWith(serviceDate)) continue;
            found.add(o);
        }
        found = sorted(found, "order_create_time desc");
        JSONObject page = body.getJSONObject("page");
        int size = Math.max(1, page == null ? found.size() : page.getIntValue("size")), from = page == null ? 0 : page.getIntValue("page") * size;
        JSONArray content = new JSONArray();
        content.addAll(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
        return new JSONObject().fluentPut("content", content).fluentPut("totalElements", found.size())
                .fluentPut("number", from / size).fluentPut("size", size);
    }

    /** The order as its detail screens read it: lists of parts, payments and tracking records. */
    private JSONObject orderDetail(JSONObject o) {
        JSONObject d = o.clone();
        d.put("orderStatus", status(o));
        d.put("order_desc", o.getJSONObject("order_service").getString("service_remark"));
        d.put("order_details", o.getJSONArray("goods"));
        d.put("order_payment", o.getJSONArray("order_payment_log"));
        return d;
    }

    private JSONArray countDate(JSONObject acc) {
        Map<String, Integer> assigned = new TreeMap<>(), service = new TreeMap<>();
        for (JSONObject o : mine(acc)) {
            String a = o.getJSONObject("order_worker").getString("assigned_time");
            if (a != null) assigned.merge(a.substring(0, 10), 1, Integer::sum);
            service.merge(o.getJSONObject("order_customer").getString("service_date").substring(0, 10), 1, Integer::sum);
        }
        JSONArray list = new JSONArray();
        assigned.forEach((date, n) -> list.add(new JSONObject().fluentPut("assigned_time", date).fluentPut("count", n)));
        service.forEach((date, n) -> list.add(new JSONObject().fluentPut("service_date", date).fluentPut("count", n)));
        return list;
    }

    private JSONObject requireStatus(JSONObject o, String... from) {
        if (!Arrays.asList(from).contains(status(o))) throw new Fail("0106002", "订单当前状态不能进行此操作");
        return o;
    }

    private JSONObject move(JSONObject o, String to, String... from) {
        requireStatus(o, from).put("order_status", to);
        o.put("order_update_time", now());
        if (PAY_PRICED.equals(to)) o.put("order_finished_time", now());
        if (o.getJSONObject("take") != null && TO_BE_INSTALLED.equals(to)) o.getJSONObject("take").put("takeStatus", "1");
        return new JSONObject().fluentPut("order_id", o.getString("order_id")).fluentPut("order_sn", o.getString("order_sn")).fluentPut("order_status", to);
    }

    private JSONObject pricing(JSONObject o, JSONObject body) {
        requireStatus(o, FOR_ASSIGN, FOR_PRICE, PRICED);
        BigDecimal price, parts = BigDecimal.ZERO;
        try {
            price = new BigDecimal(body.getString("pricing_amount"));
        } catch (RuntimeException e) {
            throw new Fail("0106003", "请输入核价金额");
        }
        JSONArray given = body.getJSONArray("parts") == null ? new JSONArray() : body.getJSONArray("parts");
        for (Object p : given) parts = parts.add(new BigDecimal(((JSONObject) p).getString("goods_price")).multiply(BigDecimal.valueOf(Math.max(1, ((JSONObject) p).getIntValue("goods_num")))));
        if (price.compareTo(parts) < 0) throw new Fail("0106003", "核价金额不能低于" + money(parts) + "元");
        setPricing(o, new JSONObject().fluentPut("pricing_amount", price.toPlainString()).fluentPut("content", body.getString("content")).fluentPut("pricing_time", now()));
        o.getJSONArray("goods").clear();
        for (Object p : given) addGoods(o, (JSONObject) p);
        move(o, PRICED, FOR_ASSIGN, FOR_PRICE, PRICED);
        return o.getJSONObject("order_pricing");
    }

    private JSONObject measure(JSONObject o, JSONObject body) {
        requireStatus(o, FOR_ASSIGN, FOR_PRICE);
        Object data = body.get("data");
        JSONArray doors = data instanceof JSONArray ? (JSONArray) data : JSON.parseArray(String.valueOf(data));
        if (doors == null || doors.isEmpty()) throw new Fail("0106005", "请填写测量数据");
        JSONObject m = new JSONObject().fluentPut("order_id", o.getString("order_id")).fluentPut("content", body.getString("content"))
                .fluentPut("measure_time", now()).fluentPut("data", doors);
        o.put("order_measure_data", m);
        move(o, MEASURE_COMPLETE, FOR_ASSIGN, FOR_PRICE);
        return m;
    }

    private JSONObject takeData(JSONObject o) {
        if (o.getJSONObject("take") == null) throw new Fail("0106004", "该订单没有提货信息");
        return o.getJSONObject("take");
    }

    private JSONObject track(JSONObject o, JSONObject body) {
        if (isEmpty(body.getString("track_content"))) throw new Fail("0106006", "请输入详情描述或备注");
        JSONArray records = o.getJSONArray("order_track_records");
        JSONObject r = new JSONObject().fluentPut("recordId", records.size() + 1).fluentPut("orderId", Integer.parseInt(o.getString("order_id")))
                .fluentPut("recordType", body.getString("track_type")).fluentPut("recordTime", now())
                .fluentPut("recordContent", body.getString("track_content")).fluentPut("trackImages", body.getString("track_images"));
        records.add(r);
        o.put("order_update_time", now());
        return r;
    }

    private JSONObject comment(JSONObject o, JSONObject body) {
        requireStatus(o, PAY_PRICED);
        if (!Arrays.asList("1", "2", "3").contains(body.getString("evaluate_score"))) throw new Fail("0106007", "请选择评价");
        JSONObject ev = new JSONObject().fluentPut("evaluate_id", String.valueOf(evaluations.size() + 1)).fluentPut("order_sn", o.getString("order_sn"));
        for (String k : Arrays.asList("evaluate_score", "evaluate_score_attitude", "evaluate_score_quality", "evaluate_score_speed",
                "evaluate_score_technical", "evaluate_content", "evaluate_type")) ev.put(k, body.getString(k));
        Object images = body.get("evaluate_images");
        ev.put("evaluate_images", images instanceof JSONArray ? images
                : new JSONArray(isEmpty((String) images) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(((String) images).split(",")))));
        ev.put("evaluate_time", now());
        evaluations.add(ev);
        move(o, COMMENTED, PAY_PRICED);
        return ev;
    }

    private JSONObject orderAdd(JSONObject acc, JSONObject body) {
        JSONObject service = service(body);
        if (isEmpty(body.getString("customer_name"))) throw new Fail("0106008", "请输入联系人姓名");
        if (isEmpty(body.getString("customer_mobile"))) throw new Fail("0106008", "请输入联系电话");
        if (isEmpty(body.getString("customer_address"))) throw new Fail("0106008", "请选择服务地址");
        String time = body.getString("service_time");
        String date = time != null && time.length() >= 10 ? time : LocalDate.now().plusDays(1) + " 09:00:00";
        String id = String.valueOf(nextId++);
        JSONObject o = new JSONObject().fluentPut("order_sn", "SN" + id).fluentPut("buyer_id", acc.getString("user_id"))
                .fluentPut("client_id", "WL_B2C").fluentPut("service_id", service.getString("service_id"))
                .fluentPut("store_id", body.getString("store_id")).fluentPut("order_create_time", now())
                .fluentPut("service_tags", body.getString("service_tags")).fluentPut("service_remark", body.getString("service_remark"))
                .fluentPut("service_imgs", body.getString("service_imgs")).fluentPut("order_remark", body.getString("service_remark"))
                .fluentPut("order_status", service.getBigDecimal("service_advance_amount").signum() > 0 ? FOR_PAY : PAYED)
                .fluentPut("order_customer", new JSONObject().fluentPut("customer_name", body.getString("customer_name"))
                        .fluentPut("customer_mobile", body.getString("customer_mobile")).fluentPut("customer_area", body.getString("customer_address_area"))
                        .fluentPut("customer_address", body.getString("customer_address")).fluentPut("customer_address_detail", body.getString("customer_address_detail"))
                        .fluentPut("service_date", date).fluentPut("service_time_scope", date.length() > 11 ? date.substring(11) : ""));
        fillOrder(o, id);
        orders.add(o);
        return o;
    }

    private JSONObject payTo(JSONObject acc, JSONObject o, JSONObject body) {
        boolean advance = "Advance".equals(body.getString("payment_type"));
        requireStatus(o, advance ? FOR_PAY : PRICED);
        String code = body.getString("payment_code");
        boolean enabled = false;
        for (Object w : seed.getJSONArray("payment_ways")) enabled |= ((JSONObject) w).getString("payment_code").equals(code) && ((JSONObject) w).getBooleanValue("enable");
        if (!enabled) throw new Fail("0107001", "不支持的支付方式");
        BigDecimal amount;
        try {
            amount = new BigDecimal(body.getString("payment_amount"));
        } catch (RuntimeException e) {
            throw new Fail("0107002", "支付金额不正确");
        }
        int points = body.getIntValue("payment_points");
        if (amount.signum() < 0 || points < 0 || points > acc.getIntValue("points")) throw new Fail("0107002", "积分或金额不正确");
        JSONArray log = o.getJSONArray("order_payment_log");
        String sn = "PAY" + o.getString("order_id") + (log.size() + 1);
        JSONObject pay = new JSONObject().fluentPut("payment_id", String.valueOf(log.size() + 1)).fluentPut("payment_sn", sn)
                .fluentPut("order_id", o.getString("order_id")).fluentPut("payment_amount", money(amount)).fluentPut("payment_points", String.valueOf(points))
                .fluentPut("payment_type", body.getString("payment_type")).fluentPut("payment_code", code).fluentPut("payment_status", "0")
                .fluentPut("payment_time", now()).fluentPut("retainage_amount", o.getString("order_balance_amount"));
        log.add(pay);
        if (amount.signum() == 0) {
            acc.put("points", acc.getIntValue("points") - points);
            pay.put("payment_status", "1");
            move(o, advance ? PAYED : PAY_PRICED, advance ? FOR_PAY : PRICED);
        }
        String params = "weixin".equals(code)
                ? new JSONObject().fluentPut("appid", "stand-in").fluentPut("partnerid", "stand-in").fluentPut("prepayid", sn)
                .fluentPut("package", "Sign=WXPay").fluentPut("noncestr", UUID.randomUUID().toString().replace("-", ""))
                .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("sign", "").toJSONString()
                : "out_trade_no=" + sn + "&total_amount=" + money(amount) + "&subject=" + o.getJSONObject("order_service").getString("service_name");
        return new JSONObject().fluentPut("payment_code", code).fluentPut("payment_sn", sn).fluentPut("payment_status", pay.getString("payment_status"))
                .fluentPut("payment_params", URLEncoder.encode(params, StandardCharsets.UTF_8));
    }

    // ---- addresses ----

    private JSONObject address(JSONObject acc, String id) {
        for (Object a : acc.getJSONArray("addresses")) if (((JSONObject) a).getString("address_id").equals(id)) return (JSONObject) a;
        throw new Fail("0108001", "地址不存在");
    }

    private JSONObject saveAddress(JSONObject acc, JSONObject a, JSONObject body) {
        for (String k : Arrays.asList("name", "mobile", "area", "address")) if (isEmpty(body.getString(k))) throw new Fail("0108002", "请完整填写地址信息");
        if (a == null) {
            int max = 0;
            for (Object x : acc.getJSONArray("addresses")) max = Math.max(max, ((JSONObject) x).getIntValue("address_id"));
            a = new JSONObject().fluentPut("address_id", String.valueOf(max + 1));
            acc.getJSONArray("addresses").add(a);
        }
        for (String k : Arrays.asList("name", "mobile", "area", "address", "address_detail", "lat", "lon", "extra")) a.put(k, body.getString(k));
        return a.fluentPut("city", city(body.getString("area")));
    }

    /** The city of an area as the app sends it, "省 市 区" or "市 区" apart; else the area up to its 市. */
    static String city(String area) {
        String[] parts = area.trim().split("\\s+");
        if (parts.length > 1) return parts[parts.length - 2];
        Matcher m = Pattern.compile("^(?:.+?省|.+?自治区)?(.+?市)").matcher(area);
        return m.find() ? m.group(1) : "";
    }

    // ---- helpers ----

    /** A copy of the list sorted by "field asc|desc" (numbers as numbers); unsorted without a field. */
    static JSONArray sorted(JSONArray list, String orderBy) {
        JSONArray copy = new JSONArray();
        for (Object x : list) copy.add(((JSONObject) x).clone());
        if (isEmpty(orderBy)) return copy;
        String[] parts = orderBy.trim().split("\\s+");
        Comparator<Object> by = (x, y) -> {
            String a = String.valueOf(((JSONObject) x).get(parts[0])), b = String.valueOf(((JSONObject) y).get(parts[0]));
            return a.matches(NUMBER) && b.matches(NUMBER) ? new BigDecimal(a).compareTo(new BigDecimal(b)) : a.compareTo(b);
        };
        copy.sort(parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? by.reversed() : by);
        return copy;
    }

    /** Seed strings "@day+N rest" and "@month rest" become dates relative to today. */
    private static Object resolveDates(Object v) {
        if (v instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) v).entrySet()) e.setValue(resolveDates(e.getValue()));
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (v instanceof String) {
            Matcher m = SEED_DATE.matcher((String) v);
            if (m.matches()) {
                LocalDate today = LocalDate.now();
                return (m.group(2) == null ? today.withDayOfMonth(1) : today.plusDays(Integer.parseInt(m.group(2)))) + m.group(3);
            }
        }
        return v;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
