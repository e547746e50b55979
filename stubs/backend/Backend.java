// Stand-in of the app's backend for local runs and tests: the in-memory state and the handlers of
// every ApiService endpoint (users, SMS codes, posts, goods, addresses, accounts, orders, messages).
package backend;

import com.google.gson.*;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Function;
import javax.crypto.Cipher;

final class Backend {
    static final String BUCKET = "cheliang";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] STATUS = {"待付款", "已付款", "已发货", "交易成功", "待退款", "退货中", "已退款", "已拒绝退款", "", "已取消"};

    interface Handler {
        Object handle(Req r);
    }

    private record Route(String method, boolean open, Handler handler) {}

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1;
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    static final class Req {
        final Map<String, String> params;
        final JsonObject json;
        User me;
        String msg = "success";

        Req(Map<String, String> params, JsonObject json) {
            this.params = params;
            this.json = json;
        }

        String param(String k) {
            return params.getOrDefault(k, "").trim();
        }

        int intParam(String k) {
            return (int) num(param(k));
        }

        String need(String k, String msg) {
            if (param(k).isEmpty()) throw fail(msg);
            return param(k);
        }
    }

    static final class User {
        int userId, sex, cityId;
        String mobile = "", userName = "", userPicture = "", cityName = "", email = "", homeAddress = "", token = "";
        transient String wx;
    }

    static final class Address {
        int userAddressId, userId, isDefault;
        String receiver = "", mobile = "", address = "", detailAddress = "", postcode = "", provinceCode = "", cityCode = "", areaCode = "";
    }

    static final class Account {
        int userAccountId, userId, accountType, bindStatus;
        String mobile = "", openid = "", realName = "", userAccount = "";
    }

    static final class Detail {
        int parentAttributeId, attributeType, isAuditType, categoryAttributeId, isCarBrand;
        String parentAttributeName = "", attributeName = "", inputContext = "";
    }

    private static final class Post {
        int id, userId;
        String title, content, picture, time, detailAddress, address, longitude, latitude;
    }

    private static final class Question {
        int id, postId, parentId, askUserId, replayUserId;
        String content, time;
    }

    private static final class Goods {
        int id, userId, categoryId, commodityType, freightType, auditStatus;
        long at;
        double price, deposit;
        String name, description, picture, mobile, detailAddress, address, time, purchaseDate;
        List<Detail> details = new ArrayList<>();
    }

    private static final class Pay {
        int id, userId, addressId, payType, cargoType, cargoId, status;
        long at;
        double money;
        String kind, orderNo, created, paid = "", tradeNo = "", logisticsCode = "", deliveryTime = "";
        String receiver = "", receiveMobile = "", receiveAddress = "";
        Map<String, String> application;
    }

    private static final class Info {
        int id, userId, type, infoId, fromUserId;
        String content, time;
        boolean read;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final KeyPair keys;
    private final String endpoint;
    private final JsonObject seed;
    private final Map<Integer, Integer> parentOf = new HashMap<>();
    private final Set<Integer> brandIds = new HashSet<>(), categoryIds = new HashSet<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Question> questions = new ArrayList<>();
    private final List<Goods> goods = new ArrayList<>();
    private final List<Address> addresses = new ArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private final List<Pay> pays = new ArrayList<>();
    private final List<Info> infos = new ArrayList<>();
    private final List<String[]> feedback = new ArrayList<>();
    private long tick;

    Backend(String endpoint) {
        this.endpoint = endpoint;
        try (InputStream in = Backend.class.getClassLoader().getResourceAsStream("backend/seed.json")) {
            if (in == null) throw new IllegalStateException("backend/seed.json is not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            keys = gen.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend cannot load its seed", e);
        }
        seed.getAsJsonArray("categories").forEach(c -> categoryIds.add(id(c)));
        seed.getAsJsonArray("brands").forEach(b -> brandIds.add(id(b)));
        for (String kind : List.of("brands", "attributes"))
            for (JsonElement g : seed.getAsJsonArray(kind))
                for (JsonElement c : g.getAsJsonObject().getAsJsonArray("children")) parentOf.put(id(c), id(g));
        routes();
    }

    String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    synchronized String lastSmsCode(String mobile) {
        return sms.get(mobile);
    }

    boolean serves(String path) {
        return routes.containsKey(path);
    }

    synchronized String call(String method, String path, String token, Map<String, String> params, JsonObject json) {
        Route route = routes.get(path);
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            if (!route.method.equals(method)) throw fail("请求方式错误: " + method);
            Req r = new Req(params, json);
            if (!route.open && (r.me = tokens.get(token == null ? "" : token.trim())) == null) throw new Fail(600, "登录过期，请重新登录");
            Object data = route.handler.handle(r);
            out.put("code", 0);
            out.put("msg", r.msg);
            out.put("data", data);
        } catch (Fail f) {
            out.put("code", f.code);
            out.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.put("code", 1);
            out.put("msg", "服务器错误: " + e);
        }
        return gson.toJson(out);
    }

    private void on(String method, String path, boolean open, Handler h) {
        routes.put(path, new Route(method, open, h));
    }

    private void routes() {
        on("GET", "sendCarSms", true, this::sendSms);
        on("POST", "login", true, this::login);
        on("POST", "bindMobileLogin", true, r -> bind(r, r.param("code")));
        on("GET", "personal/equipmentInfo", true, r -> seed.get("app"));
        // The manager's release of an app version: the fields given replace the current ones.
        on("POST", "manager/equipmentInfo", true, r -> {
            r.params.forEach(seed.getAsJsonObject("app")::addProperty);
            return seed.get("app");
        });
        on("GET", "getWatermarkPrefix", true, r -> seed.get("watermark").getAsString());
        JsonArray provinces = seed.getAsJsonArray("provinces"), cities = new JsonArray();
        provinces.forEach(p -> cities.addAll(p.getAsJsonObject().getAsJsonArray("cities")));
        on("GET", "personal/getProvinces", true, r -> regions(provinces, "provinceId"));
        on("GET", "personal/getCitys", true, r -> regions(children(provinces, r.param("provinceCode"), "cities"), "cityId"));
        on("GET", "personal/getAreas", true, r -> regions(children(cities, r.param("cityCode"), "areas"), "areaId"));
        on("POST", "personal/verificationMobile", false, r -> {
            String mobile = phone(r.param("mobile"));
            if (!mobile.equals(self(r).mobile)) throw fail("手机号与当前账号不符");
            checkSms(mobile, r.param("verificationCode"));
            return "验证成功";
        });
        on("POST", "personal/updateUserMobile", false, r -> {
            String mobile = phone(r.param("mobile"));
            checkSms(mobile, r.param("verificationCode"));
            User other = byMobile(mobile);
            if (other != null && other != self(r)) throw fail("该手机号已绑定其他账号");
            r.me.mobile = mobile;
            return "绑定成功";
        });
        on("GET", "main/getMainPageInfo", false, this::mainPage);
        on("POST", "oldCommodity/savePublishPost", false, this::savePost);
        on("GET", "oldCommodity/getPublishPost", false, r -> postView(post(r.intParam("publishPostId")), true));
        on("GET", "main/getUserPublishPosts", false, r -> newest(posts).stream().filter(p -> p.userId == r.intParam("userId")).map(p -> postView(p, false)).toList());
        on("DELETE", "oldCommodity/deletePublishPost", false, this::deletePost);
        on("GET", "main/getPublishPostQuestions", false, r -> comments(post(r.intParam("publishPostId")).id));
        on("POST", "oldCommodity/saveCommodityQuestion", false, this::saveQuestion);
        on("GET", "oldCommodity/getCommodityCategorys", false, r -> list(seed.getAsJsonArray("categories"),
                c -> map("commodityCategoryId", String.valueOf(id(c)), "categoryName", str(c, "name"))));
        on("GET", "oldCommodity/getCategoryAttributes", false, this::categoryAttributes);
        on("GET", "car/category/queryCategoryAttribute", false, this::queryAttributes);
        on("POST", "car/commodity/releaseCommodity", false, this::release);
        on("GET", "oldCommodity/getCommoditysByCategorys", false, this::goodsList);
        on("GET", "oldCommodity/getOldCommodityInfo", false, r -> goodsDetail(goods(r.intParam("oldCommodityId"))));
        on("GET", "oldCommodity/getCommodityRate", false, r -> rates());
        on("GET", "oldCommodity/getQualityShops", false, this::shops);
        // The credentials are random hex rather than keys issued by Alibaba Cloud STS, and the
        // endpoint is the one given to the constructor.
        on("GET", "oldCommodity/getSTSInfos", false, r -> map("AccessKeyId", "STS." + hex(8), "AccessKeySecret", hex(16),
                "SecurityToken", hex(32), "Expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString(),
                "StatusCode", "200", "bucketName", BUCKET, "endpoint", endpoint));
        on("GET", "personal/userAddress", false, r -> addresses.stream().filter(a -> a.userId == self(r).userId)
                .sorted(Comparator.comparingInt(a -> -a.isDefault)).toList());
        on("POST", "personal/saveUserAddress", false, this::saveAddress);
        on("POST", "personal/updateUserAddress", false, this::updateAddress);
        on("POST", "personal/deleteUserAddress", false, r -> {
            Address a = address(r);
            addresses.remove(a);
            if (a.isDefault == 1) addresses.stream().filter(x -> x.userId == a.userId).findFirst().ifPresent(this::makeDefault);
            return "删除地址成功";
        });
        on("POST", "personal/saveUserDetail", false, this::saveUserDetail);
        on("POST", "personal/saveUserFeedback", false, r -> {
            feedback.add(new String[]{String.valueOf(self(r).userId), r.need("content", "请输入内容"), now()});
            return "感谢您的反馈";
        });
        on("GET", "personal/getUserAccoutInfo", false, r -> accounts.stream().filter(a -> a.userId == self(r).userId).toList());
        on("POST", "personal/bindAliAccountPay", false, r -> aliOrder(newPay("aliBind", self(r), r.param("money").isEmpty() ? 0.1 : num(r.param("money")), 0)));
        on("POST", "personal/bindUserAccount", false, this::bindAccount);
        on("POST", "personal/unBindUserAccount", false, r -> {
            Account a = accounts.stream().filter(x -> x.userAccountId == r.intParam("userAccountId") && x.userId == r.me.userId)
                    .findFirst().orElseThrow(() -> fail("账户不存在"));
            checkSms(phone(r.need("mobile", "请输入手机号")), r.param("verificationCode"));
            a.bindStatus = 0;
            return "解绑成功";
        });
        on("POST", "oldCommodity/pay", false, this::pay);
        on("POST", "info/depositPay", false, r -> {
            Goods g = goods(r.intParam("cargoId"));
            if (g.userId != self(r).userId) throw fail("只能为自己的商品缴纳保证金");
            if (g.auditStatus == 1) throw fail("商品已上架");
            return payBean(openPay("deposit", r, g, g.deposit > 0 ? g.deposit : num(r.param("money"))));
        });
        on("POST", "info/depositRefund", false, r -> {
            Goods g = goods(r.intParam("commodityId"));
            if (g.userId != r.me.userId) throw fail("只能下架自己的商品");
            if (g.auditStatus != 1) throw fail("商品未上架");
            g.auditStatus = 2;
            pays.stream().filter(p -> p.kind.equals("deposit") && p.cargoId == g.id && p.status == 1).forEach(p -> p.status = 6);
            inform(g.userId, 1, g.id, 0, "你的商品「" + g.name + "」已下架，保证金将原路退回。");
            return "下架成功";
        });
        on("GET", "info/getOrderInformations", false, r -> {
            int buyer = readTrade(r).userId;
            return page(newest(pays).stream().filter(p -> p.kind.equals("order") && p.userId == buyer && p.status != 10).toList(), r)
                    .stream().map(p -> row(goods(p.cargoId), p)).toList();
        });
        on("GET", "info/getPublishUserOrders", false, this::sellerOrders);
        on("GET", "info/getOrderDetail", false, this::orderDetail);
        on("POST", "info/updateOrderStatus", false, this::updateOrderStatus);
        on("POST", "info/refund", false, r -> {
            Pay p = order(r, true, 1);
            if (Duration.between(LocalDateTime.parse(p.paid, TIME), LocalDateTime.now()).toSeconds() > 900) throw fail("已超过15分钟免费取消时间，请申请退款");
            return moveOrder(p, 9, r, "订单已取消，款项将原路退回");
        });
        on("POST", "info/applicationReturn", false, r -> {
            Pay p = order(r, true, 1, 2);
            p.application = map("applicationType", r.param("applicationType"), "applicationReason", r.param("applicationReason"),
                    "applicationPicture", r.param("applicationPicture"), "contactWay", r.param("contactWay"), "applicationDate", now());
            moveOrder(p, 4, r, null);
            r.msg = "申请成功";
            return rates();
        });
        on("POST", "info/saveLogisticsCode", false, r -> {
            Pay p = order(r, false, 1);
            p.logisticsCode = r.need("logisticsCode", "请填写物流单号");
            return moveOrder(p, 2, r, "发货成功");
        });
        on("GET", "info/getInformations", false, this::informations);
    }

    // ---- users, SMS codes, login

    private Object sendSms(Req r) {
        // No text message goes out here: the code is printed to standard output and also returned
        // as the answer's data.
        String mobile = phone(r.need("mobile", "请输入手机号")), code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(mobile, code);
        System.out.println("[stand-in backend] SMS code for " + mobile + ": " + code);
        r.msg = "发送成功";
        return code;
    }

    /** A mobile arrives RSA-encrypted with the public key (Base64, possibly line-wrapped) or raw. */
    private String phone(String value) {
        String v = value.replace(' ', '+').replaceAll("\\s", ""), mobile;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            mobile = new String(cipher.doFinal(Base64.getDecoder().decode(v)), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            mobile = v;
        }
        if (!mobile.matches("\\d{11}")) throw fail("手机号格式错误");
        return mobile;
    }

    private void checkSms(String mobile, String code) {
        if (code.isEmpty() || !code.equals(sms.get(mobile))) throw fail("验证码错误");
    }

    private Object login(Req r) {
        String type = r.param("loginType");
        if (type.equals("0")) return bind(r, "");
        if (!type.equals("1")) throw fail("登录方式错误");
        String wx = r.need("code", "微信授权失败");
        for (User u : users.values()) if (wx.equals(u.wx)) return session(u);
        if (r.param("mobile").isEmpty() || r.param("verificationCode").isEmpty()) {
            r.msg = "请绑定手机号";
            return null;
        }
        return bind(r, wx);
    }

    /** Signs in by mobile and SMS code, creating the user on first use and binding a WeChat code if given. */
    private Object bind(Req r, String wx) {
        String mobile = phone(r.need("mobile", "请输入手机号"));
        checkSms(mobile, r.param("verificationCode"));
        User u = byMobile(mobile);
        if (u == null) {
            u = new User();
            u.userId = next("user");
            u.mobile = mobile;
            u.userName = "车友" + mobile.substring(7);
            users.put(u.userId, u);
            inform(u.userId, 1, 0, 0, "欢迎来到车辆配件交易平台，发布和购买二手配件前请先阅读平台须知。");
        }
        if (!wx.isEmpty()) {
            users.values().forEach(x -> x.wx = wx.equals(x.wx) ? null : x.wx);
            u.wx = wx;
        }
        return session(u);
    }

    private User byMobile(String mobile) {
        return users.values().stream().filter(u -> mobile.equals(u.mobile)).findFirst().orElse(null);
    }

    private User session(User u) {
        u.token = hex(16);
        tokens.put(u.token, u);
        return u;
    }

    /** The signed-in user; a userId the request names must be that user. */
    private static User self(Req r) {
        if (!r.param("userId").isEmpty() && r.intParam("userId") != r.me.userId) throw fail("无权操作其他用户的数据");
        return r.me;
    }

    private Object saveUserDetail(Req r) {
        User me = self(r);
        String value = r.param("columnValue");
        switch (r.param("columnName")) {
            case "userName" -> me.userName = r.need("columnValue", "请输入昵称");
            case "sex" -> me.sex = r.intParam("columnValue");
            case "userPicture" -> me.userPicture = value;
            case "cityName" -> me.cityName = value;
            case "cityId" -> me.cityId = r.intParam("columnValue");
            case "email" -> me.email = value;
            case "homeAddress" -> me.homeAddress = value;
            default -> throw fail("不支持修改该资料");
        }
        return "修改成功";
    }

    // ---- posts and their questions

    private Object mainPage(Req r) {
        String q = r.param("searchContent").toLowerCase();
        return page(newest(posts).stream().filter(p -> (p.title + "\n" + p.content).toLowerCase().contains(q)).toList(), r)
                .stream().map(p -> postView(p, false)).toList();
    }

    private Object savePost(Req r) {
        if (!r.param("publishUserId").isEmpty() && r.intParam("publishUserId") != r.me.userId) throw fail("无权操作其他用户的数据");
        Post p = new Post();
        p.title = r.need("publishTitle", "请输入标题");
        p.content = r.need("publishContent", "请输入内容");
        p.id = next("post");
        p.userId = r.me.userId;
        p.picture = r.param("publishPicture");
        p.longitude = r.param("longitude");
        p.latitude = r.param("latitude");
        p.detailAddress = r.param("detailAddress");
        p.address = r.param("publishAddress");
        p.time = now();
        posts.add(p);
        r.msg = "发布成功";
        return p.id;
    }

    private Object deletePost(Req r) {
        Post p = post(r.intParam("publishPostId"));
        if (p.userId != self(r).userId) throw fail("只能删除自己的帖子");
        posts.remove(p);
        questions.removeIf(q -> q.postId == p.id);
        return "删除帖子成功";
    }

    private Post post(int id) {
        return posts.stream().filter(p -> p.id == id).findFirst().orElseThrow(() -> fail("帖子不存在"));
    }

    private Map<String, Object> postView(Post p, boolean detail) {
        User u = users.get(p.userId);
        Map<String, Object> m = map("publishPostId", p.id, "publishTitle", p.title, "publishContent", p.content,
                "publishPicture", p.picture, "publishTime", p.time, "publishUserId", p.userId, "publishUserName", u.userName,
                "publishUserPicture", u.userPicture, "publishAddress", p.address, "detailAddress", p.detailAddress);
        if (detail) m.put("commodityQuestions", comments(p.id));
        return m;
    }

    /** Top-level questions with their replies nested, oldest first. */
    private List<Object> comments(int postId) {
        List<Object> out = new ArrayList<>();
        for (Question q : questions) {
            if (q.postId != postId || q.parentId != 0) continue;
            Map<String, Object> m = questionView(q);
            m.put("commodityQuestionChilds", questions.stream().filter(c -> c.parentId == q.id).map(this::questionView).toList());
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> questionView(Question q) {
        User ask = users.getOrDefault(q.askUserId, new User()), reply = users.getOrDefault(q.replayUserId, new User());
        return map("commodityQuestionId", q.id, "content", q.content, "createTime", q.time, "parentId", q.parentId,
                "askUserId", q.askUserId, "askUserName", ask.userName, "askUserPicture", ask.userPicture, "replayUserId", q.replayUserId,
                "replayUserName", reply.userName, "replayUserPicture", reply.userPicture, "commodityQuestionChilds", List.of());
    }

    /** A top-level question is asked by the signed-in user; a reply names the asker it answers. */
    private Object saveQuestion(Req r) {
        Post p = post(r.intParam("questionTypeId"));
        Question q = new Question();
        q.content = r.need("content", "请先输入评论内容");
        q.parentId = r.intParam("commodityQuestionParentId");
        q.askUserId = r.me.userId;
        if (q.parentId != 0) {
            Question parent = questions.stream().filter(x -> x.id == q.parentId && x.postId == p.id && x.parentId == 0)
                    .findFirst().orElseThrow(() -> fail("回复的评论不存在"));
            q.askUserId = users.containsKey(r.intParam("askUserId")) ? r.intParam("askUserId") : parent.askUserId;
            q.replayUserId = r.me.userId;
        }
        q.id = next("question");
        q.postId = p.id;
        q.time = now();
        questions.add(q);
        if (p.userId != r.me.userId) inform(p.userId, 2, p.id, r.me.userId, r.me.userName + " 评论了你的帖子「" + p.title + "」：" + q.content);
        return "评论成功";
    }

    // ---- categories, attributes and goods

    private Object categoryAttributes(Req r) {
        int cat = r.intParam("commodityCategoryId");
        if (cat != 0) category(cat);
        Function<JsonObject, Object> group = g -> map("categoryAttributeId", id(g), "attributeName", str(g, "name"),
                "attributeFirstWord", str(g, "first"), "children", list(g.getAsJsonArray("children"), c -> map("categoryAttributeId", id(c),
                        "attributeName", str(c, "name"), "attributeFirstWord", str(c, "first"), "check", false)));
        return map("originalAttributes", list(seed.getAsJsonArray("brands"), group), "notOriginalAttributes",
                categoryAttrs(cat, -1).stream().filter(a -> a.get("manual").getAsInt() == 0).map(group).toList());
    }

    private Object queryAttributes(Req r) {
        int cat = r.intParam("id"), type = r.intParam("attributeType");
        category(cat);
        return map("commidityAttributeDetail", categoryAttrs(cat, type).stream().map(a -> {
            Map<String, Object> row = attribute(a, cat, type, 0, "");
            row.put("childAttribute", list(a.getAsJsonArray("children"), c -> attribute(c, cat, type, id(a), str(a, "name"))));
            return row;
        }).toList());
    }

    private Map<String, Object> attribute(JsonObject a, int cat, int type, int parentId, String parentName) {
        return map("id", id(a), "attributeName", str(a, "name"), "attributeFirstWord", str(a, "first"), "attributeType", type,
                "commodityCategoryId", cat, "isManualInput", (int) num(str(a, "manual")), "isAuditType", 0, "parentId", parentId,
                "parentAttributeName", parentName, "inputContext", "", "pictureUrls", "", "selectId", 0, "childAttribute", List.of());
    }

    /** The attribute groups of a category (0 = every category) for an attribute type (-1 = any). */
    private List<JsonObject> categoryAttrs(int cat, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("attributes")) {
            JsonObject a = e.getAsJsonObject();
            int t = a.get("type").getAsInt();
            boolean inCat = cat == 0;
            for (JsonElement c : a.getAsJsonArray("categories")) inCat |= c.getAsInt() == cat;
            if (inCat && (type < 0 || t == 2 || t == type)) out.add(a);
        }
        return out;
    }

    private void category(int id) {
        if (!categoryIds.contains(id)) throw fail("商品分类不存在");
    }

    private Object release(Req r) {
        JsonObject b = r.json;
        if (b == null) throw fail("请求体须为JSON");
        if (!str(b, "publishUserId").isEmpty() && num(str(b, "publishUserId")) != r.me.userId) throw fail("无权操作其他用户的数据");
        Goods g = new Goods();
        if ((g.name = str(b, "commodityName")).isEmpty()) throw fail("请输入商品名称");
        category(g.categoryId = (int) num(str(b, "commodityCategoryId")));
        if ((g.price = num(str(b, "price"))) <= 0) throw fail("请输入商品价格");
        JsonObject rate = seed.getAsJsonObject("rates");
        g.deposit = num(str(b, "deposit")) > 0 ? num(str(b, "deposit"))
                : Math.min(Math.round(g.price * rate.get("depositRate").getAsDouble() * 100) / 100.0, rate.get("depositLimit").getAsDouble());
        if (b.get("commidityAttributeDetail") instanceof JsonArray details) details.forEach(d -> g.details.add(gson.fromJson(d, Detail.class)));
        if (g.details.isEmpty()) throw fail("请选择产品数据详情");
        g.id = next("goods");
        g.userId = r.me.userId;
        g.description = str(b, "description");
        g.picture = str(b, "commodityPicture");
        g.mobile = str(b, "publishUserMobile");
        g.detailAddress = str(b, "detailAddress");
        g.address = str(b, "address");
        g.commodityType = (int) num(str(b, "commodityType"));
        g.freightType = (int) num(str(b, "freightType"));
        g.purchaseDate = str(b, "purchaseDate");
        g.time = now();
        g.at = ++tick;
        goods.add(g);
        r.msg = "发布成功，缴纳保证金后上架";
        return g.id;
    }

    /**
     * Listed goods, newest first. commodityCategoryId is the category ("0" or empty = all),
     * categoryAttributes the picked attribute ids, matched against the goods' attribute details (any
     * picked value of one attribute or of the car brands; every attribute), parentAttributes their groups.
     */
    private Object goodsList(Req r) {
        Set<Integer> parents = ids(r.param("parentAttributes"));
        int cat = (int) num(r.param("commodityCategoryId"));
        Map<Integer, Set<Integer>> picked = new HashMap<>();
        for (int id : ids(r.param("categoryAttributes"))) {
            int group = parentOf.getOrDefault(id, id);
            picked.computeIfAbsent(brandIds.contains(group) ? -1 : group, k -> new HashSet<>()).add(id);
        }
        String type = r.param("commodityType"), q = r.param("searchContent").toLowerCase();
        return page(newest(goods).stream().filter(g -> g.auditStatus == 1
                && (cat == 0 || cat == g.categoryId)
                && (type.isEmpty() || num(type) == g.commodityType)
                && (g.name + "\n" + g.description).toLowerCase().contains(q)
                && picked.values().stream().allMatch(s -> g.details.stream().anyMatch(d -> s.contains(d.categoryAttributeId) || s.contains(d.parentAttributeId)))
                && (parents.isEmpty() || !picked.isEmpty() || g.details.stream().anyMatch(d -> parents.contains(d.parentAttributeId)))
        ).toList(), r).stream().map(this::goodsView).toList();
    }

    private Goods goods(int id) {
        return goods.stream().filter(g -> g.id == id).findFirst().orElseThrow(() -> fail("商品不存在"));
    }

    private Map<String, Object> goodsView(Goods g) {
        String brand = g.details.stream().filter(d -> d.isCarBrand == 1).map(d -> orEmpty(d.parentAttributeName) + " " + orEmpty(d.attributeName))
                .findFirst().orElse("").trim();
        return map("oldCommodityId", g.id, "commodityName", g.name, "commodityPicture", g.picture, "price", g.price,
                "consignmentPrice", g.price, "deposit", g.deposit, "description", g.description, "address", g.address,
                "detailAddress", g.detailAddress, "brand", brand, "commodityCategoryId", g.categoryId, "commodityType", g.commodityType,
                "freight", 0.0, "freightType", g.freightType, "auditStatus", g.auditStatus, "publishUserId", g.userId,
                "latitude", "", "longitude", "", "qualityShopId", 0, "useTimeLength", "", "arrivalTime", "");
    }

    private Object goodsDetail(Goods g) {
        Map<String, Object> m = goodsView(g);
        List<Object> details = new ArrayList<>();
        for (Detail d : g.details) {
            details.add(map("oldCommodityDetailId", g.id * 100 + details.size() + 1, "attributeName", orEmpty(d.parentAttributeName),
                    "attributeValue", orEmpty(d.inputContext).isEmpty() ? orEmpty(d.attributeName) : d.inputContext, "pictureUrls", "",
                    "categoryAttributeId", d.categoryAttributeId != 0 ? d.categoryAttributeId : d.parentAttributeId, "carBrand", d.isCarBrand));
        }
        m.put("additionalDescription", "");
        m.put("oldCommodityDetails", details);
        return m;
    }

    private Map<String, Object> rates() {
        Map<String, Object> m = map("sysInfos", List.of(), "systemNewInfoCount", 0, "tradeNewInfoCount", 0);
        seed.getAsJsonObject("rates").entrySet().forEach(e -> m.put(e.getKey(), e.getValue().getAsDouble()));
        return m;
    }

    /** Quality shops sorted by distance from the given point. */
    private Object shops(Req r) {
        double lon = num(r.param("longitude")), lat = num(r.param("latitude"));
        List<JsonObject> all = new ArrayList<>();
        seed.getAsJsonArray("shops").forEach(s -> all.add(s.getAsJsonObject()));
        all.sort(Comparator.comparingDouble(s -> {
            double la = num(str(s, "latitude")), dLat = Math.toRadians(la - lat), dLon = Math.toRadians(num(str(s, "longitude")) - lon);
            return Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(la)) * Math.pow(Math.sin(dLon / 2), 2);
        }));
        return page(all, r).stream().map(s -> map("qualityShopId", id(s), "shopName", str(s, "name"), "address", str(s, "address"),
                "detailAddress", str(s, "detailAddress"), "businessTime", str(s, "businessTime"), "description", str(s, "description"),
                "shopPicture", "", "longitude", str(s, "longitude"), "latitude", str(s, "latitude"))).toList();
    }

    // ---- regions and addresses

    private static JsonArray children(JsonArray parents, String code, String key) {
        for (JsonElement p : parents) if (str(p.getAsJsonObject(), "code").equals(code)) return p.getAsJsonObject().getAsJsonArray(key);
        return new JsonArray();
    }

    private static List<Object> regions(JsonArray items, String idKey) {
        return list(items, e -> map("code", str(e, "code"), "name", str(e, "name"), idKey, id(e, "code")));
    }

    private Object saveAddress(Req r) {
        Address a = new Address();
        a.userId = self(r).userId;
        a.receiver = r.need("receiver", "请填写姓名");
        a.mobile = r.need("mobile", "请填写手机号");
        a.detailAddress = r.need("detailAddress", "请填写详细地址");
        a.userAddressId = next("address");
        boolean first = addresses.stream().noneMatch(x -> x.userId == a.userId);
        addresses.add(a);
        return updateAddress(a, r, first ? "1" : r.param("isDefault"), "添加地址成功");
    }

    /** Only the fields the request carries with a value change. */
    private Object updateAddress(Req r) {
        return updateAddress(address(r), r, r.param("isDefault"), "修改地址成功");
    }

    private Object updateAddress(Address a, Req r, String isDefault, String done) {
        for (String f : List.of("receiver", "mobile", "address", "detailAddress", "postcode", "provinceCode", "cityCode", "areaCode")) {
            if (r.param(f).isEmpty()) continue;
            try {
                Address.class.getDeclaredField(f).set(a, r.param(f));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (isDefault.equals("1")) makeDefault(a);
        else if (isDefault.equals("0")) a.isDefault = 0;
        return done;
    }

    private Address address(Req r) {
        return addresses.stream().filter(a -> a.userAddressId == r.intParam("userAddressId") && a.userId == self(r).userId)
                .findFirst().orElseThrow(() -> fail("地址不存在"));
    }

    private void makeDefault(Address a) {
        addresses.stream().filter(x -> x.userId == a.userId).forEach(x -> x.isDefault = x == a ? 1 : 0);
    }

    // ---- payout accounts

    private Object bindAccount(Req r) {
        User me = self(r);
        int type = r.intParam("accountType");
        if (type != 0 && type != 1) throw fail("账户类型错误");
        Account a = accounts.stream().filter(x -> x.userId == me.userId && x.accountType == type).findFirst().orElseGet(() -> {
            Account n = new Account();
            n.userAccountId = next("account");
            n.userId = me.userId;
            n.accountType = type;
            accounts.add(n);
            return n;
        });
        if (a.bindStatus == 1) throw fail(type == 0 ? "已绑定支付宝账户" : "已绑定微信账户");
        if (type == 0) {
            a.userAccount = r.need("userAccount", "请填写支付宝账号");
            a.realName = r.need("realName", "请填写支付宝真实姓名");
        } else a.openid = r.need("code", "微信授权失败");
        a.mobile = me.mobile;
        a.bindStatus = 1;
        return "绑定成功";
    }

    // ---- orders, deposits and payments

    private Pay newPay(String kind, User payer, double money, int cargoId) {
        Pay p = new Pay();
        p.id = next("pay");
        p.kind = kind;
        p.userId = payer.userId;
        p.money = money;
        p.cargoId = cargoId;
        p.created = now();
        p.at = ++tick;
        p.orderNo = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%06d", p.id);
        pays.add(p);
        return p;
    }

    /** The payer's unpaid record of this kind for the goods, else a new one. */
    private Pay openPay(String kind, Req r, Goods g, double money) {
        Pay p = pays.stream().filter(x -> x.kind.equals(kind) && x.userId == r.me.userId && x.cargoId == g.id && x.status == 0)
                .findFirst().orElseGet(() -> newPay(kind, r.me, money, g.id));
        p.money = money;
        p.payType = r.intParam("payType");
        p.cargoType = r.intParam("cargoType");
        return p;
    }

    private Object pay(Req r) {
        Goods g = goods(r.intParam("cargoId"));
        if (g.userId == self(r).userId) throw fail("不能购买自己的商品");
        Address a = addresses.stream().filter(x -> x.userAddressId == r.intParam("userAddressId") && x.userId == r.me.userId)
                .findFirst().orElseThrow(() -> fail("请选择收货地址"));
        boolean fresh = pays.stream().noneMatch(x -> x.kind.equals("order") && x.userId == r.me.userId && x.cargoId == g.id && x.status == 0);
        if (fresh && g.auditStatus != 1) throw fail("商品已下架");
        Pay p = openPay("order", r, g, g.price);
        p.addressId = a.userAddressId;
        p.receiver = a.receiver;
        p.receiveMobile = a.mobile;
        p.receiveAddress = a.address + "," + a.detailAddress;
        if (fresh) inform(g.userId, 3, p.id, r.me.userId, r.me.userName + " 拍下了你的商品「" + g.name + "」，等待买家付款");
        return payBean(p);
    }

    /** The whole state as JSON, for a test to check what the app stored. */
    synchronized String dump() {
        return gson.toJson(map("users", users.values(), "posts", posts, "questions", questions, "goods", goods, "addresses", addresses,
                "accounts", accounts, "pays", pays, "infos", infos, "feedback", feedback));
    }

    /**
     * Payment is confirmed only through this call: no Alipay or WeChat Pay notification reaches
     * this class, so a test calls it with the payRecordId from a pay request.
     */
    synchronized void markPaid(int id) {
        Pay p = pays.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> new IllegalArgumentException("no pay record " + id));
        if (p.status != 0) throw new IllegalStateException("pay record " + id + " has payStatus " + p.status);
        p.status = 1;
        p.paid = now();
        p.tradeNo = (p.payType == 0 ? "2088" : "4200") + p.orderNo;
        if (p.kind.equals("aliBind")) return;
        Goods g = goods(p.cargoId);
        if (p.kind.equals("deposit")) g.auditStatus = 1;
        if (p.kind.equals("deposit")) inform(g.userId, 1, g.id, 0, "保证金已支付，你的商品「" + g.name + "」已上架。");
        else inform(g.userId, 3, p.id, p.userId, "买家已付款：「" + g.name + "」，请尽快发货");
    }

    /** PayBean: an Alipay order string (payType 0) or WeChat's pay parameters. */
    private Map<String, Object> payBean(Pay p) {
        Map<String, Object> m = map("payRecordId", p.id, "aliData", p.payType == 0 ? aliOrder(p) : "");
        // sign is random hex, not the signature computed over the other parameters with a merchant
        // key that WeChat Pay's app parameters carry.
        if (p.payType != 0) m.put("dataMap", map("appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid", "wx" + p.orderNo,
                "noncestr", hex(16), "timestamp", String.valueOf(Instant.now().getEpochSecond()), "sign", hex(16).toUpperCase()));
        return m;
    }

    private String aliOrder(Pay p) {
        // sign is random hex instead of the RSA signature an Alipay app-pay order string carries,
        // and the values are not URL-encoded apart from the space in the timestamp.
        return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + p.orderNo
                + "&total_amount=" + String.format("%.2f", p.money) + "&subject=" + p.kind + "&timestamp=" + now().replace(' ', '+') + "&sign=" + hex(32);
    }

    /** The seller's listings (payRecordId 0) and the orders on them, newest first. */
    private Object sellerOrders(Req r) {
        List<Map.Entry<Long, Map<String, Object>>> rows = new ArrayList<>();
        int seller = readTrade(r).userId;
        for (Goods g : goods) {
            if (g.userId != seller) continue;
            rows.add(Map.entry(g.at, row(g, null)));
            for (Pay p : pays) if (p.kind.equals("order") && p.cargoId == g.id && p.status != 10) rows.add(Map.entry(p.at, row(g, p)));
        }
        rows.sort(Map.Entry.<Long, Map<String, Object>>comparingByKey().reversed());
        return page(rows, r).stream().map(Map.Entry::getValue).toList();
    }

    private Map<String, Object> row(Goods g, Pay p) {
        Pay none = new Pay();
        none.created = g.time;
        Pay o = p == null ? none : p;
        User u = users.get(p == null ? g.userId : p.userId);
        return map("payRecordId", o.id, "payStatus", o.status, "payDate", payDate(o), "payMoney", o.money, "price", g.price,
                "deposit", g.deposit, "auditStatus", g.auditStatus, "commodityId", g.id, "commodityName", g.name, "commodityPicture", g.picture,
                "userAddressId", o.addressId, "cargoType", o.cargoType, "cargoId", g.id, "publishUserId", g.userId,
                "receiveAddress", o.receiveAddress, "userId", u.userId, "userName", u.userName);
    }

    private static String payDate(Pay p) {
        return p.paid.isEmpty() ? p.created : p.paid;
    }

    private Object orderDetail(Req r) {
        Pay p = pays.stream().filter(x -> x.id == r.intParam("payRecordId")).findFirst().orElseThrow(() -> fail("订单不存在"));
        Goods g = p.kind.equals("aliBind") ? null : goods(p.cargoId);
        if (p.userId != r.me.userId && (g == null || g.userId != r.me.userId)) throw fail("无权查看该订单");
        return map("payRecordId", p.id, "payStatus", p.status, "payType", p.payType, "payMoney", p.money, "payDate", payDate(p),
                "orderNo", p.orderNo, "tradeNo", p.tradeNo, "logisticsCode", p.logisticsCode, "deliveryTime", p.deliveryTime,
                "cargoId", p.cargoId, "cargoType", p.cargoType, "commodityName", g == null ? "支付宝账户验证" : g.name,
                "commodityPicture", g == null ? "" : g.picture, "receiver", p.receiver, "receiveMobile", p.receiveMobile,
                "receiveAddress", p.receiveAddress, "userAddressId", p.addressId);
    }

    /** The order named by payRecordId, which the signed-in buyer (or seller) may act on in one of these statuses. */
    private Pay order(Req r, boolean buyer, int... statuses) {
        Pay p = pays.stream().filter(x -> x.id == r.intParam("payRecordId") && x.kind.equals("order")).findFirst().orElseThrow(() -> fail("订单不存在"));
        if (buyer ? p.userId != r.me.userId : goods(p.cargoId).userId != r.me.userId) throw fail("无权操作该订单");
        if (statuses.length > 0 && Arrays.stream(statuses).noneMatch(s -> s == p.status)) throw fail("订单当前状态不能进行该操作");
        return p;
    }

    private Object updateOrderStatus(Req r) {
        Pay p = pays.stream().filter(x -> x.id == r.intParam("payRecordId") && x.kind.equals("order")).findFirst().orElseThrow(() -> fail("订单不存在"));
        boolean buyer = p.userId == r.me.userId;
        order(r, buyer);
        int from = p.status, to = r.intParam("payStatus");
        boolean ok = switch (to) {
            case 9 -> from == 0;
            case 3 -> buyer && (from == 1 || from == 2);
            case 10 -> Set.of(2, 3, 5, 6, 7, 9).contains(from);
            case 2 -> !buyer && from == 1;
            case 5 -> !buyer && from == 4;
            case 6, 7 -> !buyer && (from == 4 || from == 5);
            default -> false;
        };
        if (!ok) throw fail("订单当前状态不能进行该操作");
        return moveOrder(p, to, r, "订单状态修改成功");
    }

    /** Sets the order's status and tells the other party. */
    private Object moveOrder(Pay p, int status, Req r, String done) {
        Goods g = goods(p.cargoId);
        p.status = status;
        if (status == 2) p.deliveryTime = now();
        if (status != 10) inform(r.me.userId == p.userId ? g.userId : p.userId, 3, p.id, r.me.userId, "订单「" + g.name + "」" + STATUS[status]);
        return done;
    }

    // ---- messages

    private void inform(int userId, int type, int infoId, int fromUserId, String content) {
        Info i = new Info();
        i.id = next("info");
        i.userId = userId;
        i.type = type;
        i.infoId = infoId;
        i.fromUserId = fromUserId;
        i.content = content;
        i.time = now();
        infos.add(i);
    }

    /** Listing the trade pages reads the trade messages. */
    private User readTrade(Req r) {
        User me = self(r);
        if (r.intParam("pageId") == 0) infos.stream().filter(i -> i.userId == me.userId && i.type == 3).forEach(i -> i.read = true);
        return me;
    }

    /** infoType 1 = system notices, 2 = interaction (questions on my posts), 3 = trade. */
    private Object informations(Req r) {
        User me = self(r);
        List<Info> mine = infos.stream().filter(i -> i.userId == me.userId).toList();
        Map<String, Object> m = rates();
        m.put("systemNewInfoCount", mine.stream().filter(i -> i.type == 1 && !i.read).count());
        m.put("tradeNewInfoCount", mine.stream().filter(i -> i.type == 3 && !i.read).count());
        List<Info> page = page(newest(mine).stream().filter(i -> i.type == r.intParam("infoType")).toList(), r);
        m.put("sysInfos", page.stream().map(i -> {
            User from = users.getOrDefault(i.fromUserId, new User());
            return map("sysInfoId", i.id, "infoId", i.infoId, "infoContent", i.content, "produceDate", i.time,
                    "produceUserName", i.fromUserId == 0 ? "系统通知" : from.userName, "produceUserPicture", from.userPicture, "readStatus", i.read ? 1 : 0);
        }).toList());
        page.forEach(i -> i.read = true);
        return m;
    }

    // ---- helpers

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    private int next(String kind) {
        return seq.merge(kind, 1, Integer::sum);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private String hex(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Set<Integer> ids(String csv) {
        Set<Integer> out = new HashSet<>();
        for (String s : csv.split(",")) if (!s.isBlank()) out.add((int) num(s));
        return out;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static int id(JsonElement o, String... key) {
        return (int) num(str(o, key.length == 0 ? "id" : key[0]));
    }

    private static <T> List<T> newest(List<T> items) {
        List<T> copy = new ArrayList<>(items);
        Collections.reverse(copy);
        return copy;
    }

    /** Page pageId (from 0) of 10. */
    private static <T> List<T> page(List<T> items, Req r) {
        int from = Math.max(r.intParam("pageId"), 0) * 10;
        return from >= items.size() ? List.of() : items.subList(from, Math.min(from + 10, items.size()));
    }

    private static List<Object> list(JsonArray items, Function<JsonObject, Object> view) {
        List<Object> out = new ArrayList<>();
        items.forEach(e -> out.add(view.apply(e.getAsJsonObject())));
        return out;
    }

    @SuppressWarnings("unchecked")
    static <V> Map<String, V> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return (Map<String, V>) m;
    }
}
