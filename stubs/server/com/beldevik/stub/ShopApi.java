/*
 * Stand-in for the shop's server (part of StubShopServer): the endpoints. Each reads its form
 * fields or JSON body, works on the ShopState and answers with JSON built under the app's model
 * field names (Reply checks each key against the model class).
 */
package com.beldevik.stub;

import com.beldevik.api.model.APIResponse;
import com.beldevik.model.AdditionalAddress;
import com.beldevik.model.AdditionalInformation;
import com.beldevik.model.BillingAddress;
import com.beldevik.model.BillingBenefeceries;
import com.beldevik.model.BillingCeremoney;
import com.beldevik.model.BillingSave;
import com.beldevik.model.BookingStatus;
import com.beldevik.model.BundledItem;
import com.beldevik.model.BundledProduct;
import com.beldevik.model.Category;
import com.beldevik.model.Ceremony;
import com.beldevik.model.CeremonyDetails;
import com.beldevik.model.City;
import com.beldevik.model.Comments;
import com.beldevik.model.CompletedEvent;
import com.beldevik.model.CompletedEventDetail;
import com.beldevik.model.ContactDetails;
import com.beldevik.model.CountryCode;
import com.beldevik.model.CustomOption;
import com.beldevik.model.Customer;
import com.beldevik.model.CustomerCart;
import com.beldevik.model.Faq;
import com.beldevik.model.Feedback;
import com.beldevik.model.ForgotPassword;
import com.beldevik.model.GetCustomerDetails;
import com.beldevik.model.HomamAddress;
import com.beldevik.model.HomamItem;
import com.beldevik.model.HomamPujaBen;
import com.beldevik.model.HomamPujaBene;
import com.beldevik.model.MyCart;
import com.beldevik.model.OrderDetails;
import com.beldevik.model.OrderFeedback;
import com.beldevik.model.OrderPersonalDetails;
import com.beldevik.model.Payment;
import com.beldevik.model.PaymentStatus;
import com.beldevik.model.PersonalAddress;
import com.beldevik.model.PersonalDetails;
import com.beldevik.model.ProductItem;
import com.beldevik.model.ProfileUpdate;
import com.beldevik.model.Reviews;
import com.beldevik.model.SocialLogin;
import com.beldevik.model.StateCode;
import com.beldevik.model.StateItem;
import com.beldevik.model.TermsAndCon;
import com.beldevik.model.UpcomingEvent;
import com.beldevik.model.UserAuth;
import com.beldevik.stub.ShopState.Address;
import com.beldevik.stub.ShopState.Beneficiary;
import com.beldevik.stub.ShopState.Cart;
import com.beldevik.stub.ShopState.Ceremonies;
import com.beldevik.stub.ShopState.Comment;
import com.beldevik.stub.ShopState.ContactMessage;
import com.beldevik.stub.ShopState.Coupon;
import com.beldevik.stub.ShopState.Order;
import com.beldevik.stub.ShopState.OrderMessage;
import com.beldevik.stub.ShopState.OrderPersonal;
import com.beldevik.stub.ShopState.PaymentRecord;
import com.beldevik.stub.ShopState.Personal;
import com.beldevik.stub.ShopState.Product;
import com.beldevik.stub.StubShopServer.Answer;
import com.beldevik.stub.StubShopServer.Request;
import com.beldevik.stub.StubShopServer.Upload;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All endpoints of the app's services. Calls run one at a time (the server synchronizes on this
 * object). Refusals that the reply model can carry (Customer.error, Customer.invalid_old_password,
 * CustomerCart.invalid, MyCart.message, a login without access_token) come as 200; other refusals
 * come as a 4xx status with a "message".
 */
final class ShopApi {

    /** The statuses in which the app offers to cancel, and in which this server cancels. */
    private static final List<String> CANCELLABLE = Arrays.asList(
            "Special Order Processed", "Special Order Placed", "Pending Payment");
    /** The statuses of an order that still waits for its payment. */
    private static final List<String> PAYABLE = Arrays.asList(
            "Quote Processed", "Special Order Processed", "Pending Payment");

    /** A 1x1 PNG, served for the catalogue images. */
    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final ShopState state;
    private final SecureRandom random = new SecureRandom();
    private String baseUrl = "";

    ShopApi(ShopState state) {
        this.state = state;
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    ShopState state() {
        return state;
    }

    Answer handle(String path, Request r) {
        switch (path) {
            case "/priestauth": return priestAuth(r);
            case "/citylist": return cityList();
            case "/categorylist": return categoryList(r);
            case "/productlist": return productList(r);
            case "/productdetail": return productDetail(r);
            case "/addtocart": return addToCart(r);
            case "/viewcart": return viewCart(r);
            case "/removeproduct": return removeProduct(r);
            case "/checkoutdetails": return checkoutDetails(r);
            case "/coupon": return applyCoupon(r);
            case "/cancelcoupon": return cancelCoupon(r);
            case "/saveorder": return saveOrder(r);
            case "/paymentreturnstatus": return paymentReturnStatus(r);
            case "/orderslist": return ordersList(r);
            case "/vieworder": return viewOrder(r);
            case "/cancelorder": return cancelOrder(r);
            case "/specialpay": return specialPay(r);
            case "/specialrequestorder": return specialRequestOrders(r);
            case "/vieworderfeedback": return orderFeedbackList(r);
            case "/saveorderfeedback": return saveOrderFeedback(r);
            case "/saveproductfeedback": return saveProductFeedback(r);
            case "/customerfeedbacklist": return customerFeedbackList(r);
            case "/contactus": return contactUs(r);
            case "/faqlist": return faqList();
            case "/agreements": return agreements();
            case "/countrydropdown": return countryList();
            case "/statelist": return stateList(r);
            case "/userlogin": return login(r);
            case "/customeradd": return register(r);
            case "/google": return socialLogin(r, true);
            case "/facebook": return socialLogin(r, false);
            case "/forgotpassword": return forgotPassword(r);
            case "/changepassword": return changePassword(r);
            case "/viewpersonalinfo": return viewPersonalInfo(r);
            case "/viewaccountinfo": return viewAccountInfo(r);
            case "/saveaccountinfo": return saveAccountInfo(r);
            case "/additionaladdress": return additionalAddress(r);
            case "/saveaddressinfo": return saveAddress(r);
            case "/newaddress": return newAddress(r);
            case "/deleteaddress": return deleteAddress(r);
            case "/profileupdate": return profileUpdate(r);
            default: return Answer.refuse(404, "No endpoint " + path);
        }
    }

    // ---- media ----

    /** Uploaded images, the data file's downloadable files, and the catalogue images. */
    Answer media(String key) {
        ShopState.Media upload = state.uploads.get(key);
        if (upload != null) {
            return Answer.file(upload.contentType, upload.bytes);
        }
        String text = state.files.get(key);
        if (text != null) {
            return Answer.file("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
        for (Product product : state.products) {
            if (key.equals(product.image)) {
                return Answer.file("image/png", PIXEL);
            }
        }
        return Answer.refuse(404, "No file " + key);
    }

    private String mediaUrl(String key) {
        if (key == null) return null;
        if (key.startsWith("http://") || key.startsWith("https://")) return key;
        return baseUrl + "/media/" + key;
    }

    // ---- start-up, catalogue ----

    private Answer priestAuth(Request r) {
        String imino = r.field("imino");
        String key = imino == null ? null : state.apiKeys.get(imino);
        if (key == null) {
            key = token();
            if (imino != null) state.apiKeys.put(imino, key);
        }
        return Answer.ok(Reply.of(UserAuth.class).put("apikey", key).put("appVersion", state.app_version));
    }

    private Answer cityList() {
        List<Reply> list = new ArrayList<>();
        for (ShopState.City city : state.cities) {
            list.add(Reply.of(City.class).put("entity_id", city.id).put("name", city.name).put("type", city.type));
        }
        return list(list);
    }

    /** The categories offered in the given city (all of them when no city is given). */
    private Answer categoryList(Request r) {
        String cityId = r.field("cityid");
        List<Reply> list = new ArrayList<>();
        for (ShopState.Category category : state.categories) {
            if (cityId == null || category.cities == null || category.cities.contains(cityId)) {
                list.add(Reply.of(Category.class).put("entity_id", category.id).put("name", category.name));
            }
        }
        return list(list);
    }

    /** Listed products of the city, of one category when a category is given. */
    private Answer productList(Request r) {
        String cityId = r.field("cityid");
        String categoryId = r.field("categoryid");
        ShopState.City city = state.city(cityId);
        List<Reply> list = new ArrayList<>();
        for (Product product : state.products) {
            if (product.listed && inCity(product, cityId) && (categoryId == null || categoryId.equals(product.category))) {
                list.add(homamItem(product, city));
            }
        }
        return list(list);
    }

    private Reply homamItem(Product product, ShopState.City city) {
        return Reply.of(HomamItem.class)
                .put("entity_id", product.id)
                .put("name", product.name)
                .put("description", product.description)
                .put("image", mediaUrl(product.image))
                .put("price", price(product, city))
                .put("ratings", ratings(product))
                .put("events", product.events)
                .put("inquiry", product.inquiry)
                .put("puja_types", product.puja_types);
    }

    private Answer productDetail(Request r) {
        Product product = state.product(r.field("productid"));
        if (product == null) {
            return Answer.refuse(404, "No product " + r.field("productid"));
        }
        String storeId = r.field("store_id");
        ShopState.City city = state.city(storeId);
        if (storeId != null && !inCity(product, storeId)) {
            return Answer.refuse(404, product.name + " is not offered in " + (city == null ? storeId : city.name));
        }
        Reply item = Reply.of(ProductItem.class)
                .put("name", product.name)
                .put("description", product.description)
                .put("image", mediaUrl(product.image))
                .put("price", price(product, city))
                .put("ratings", ratings(product))
                .put("get_quote", product.inquiry)
                .put("link", mediaUrl(product.link))
                .put("media_type", product.media_type)
                .put("preferred_date_period", product.preferred_date_period);
        if (product.additional_information != null) {
            Reply info = Reply.of(AdditionalInformation.class);
            for (Map.Entry<String, String> entry : product.additional_information.entrySet()) {
                info.put(entry.getKey(), entry.getValue());
            }
            item.put("additional_information", info);
        }
        if (product.priest_options != null && !product.priest_options.isEmpty()) {
            List<Reply> options = new ArrayList<>();
            for (ShopState.Option option : product.priest_options) {
                options.add(Reply.of(CustomOption.class).put("optionid", option.id).put("value", option.value)
                        .put("price", option.price.get(typeKey(city))));
            }
            item.put("customoption", options);
        }
        if (isOnline(city) && product.international != null && !product.international.isEmpty()) {
            List<Reply> options = new ArrayList<>();
            for (ShopState.IntlOption option : product.international) {
                options.add(Reply.of(CustomOption.class).put("optionid", option.id).put("value", option.value)
                        .put("price", option.price));
            }
            item.put("international", options);
        }
        if (product.bundles != null && !product.bundles.isEmpty()) {
            List<Reply> bundles = new ArrayList<>();
            for (String bundleId : product.bundles) {
                Product bundle = state.product(bundleId);
                if (bundle == null || !inCity(bundle, storeId)) continue;
                List<Reply> items = new ArrayList<>();
                for (String itemId : bundle.bundle_items) {
                    Product part = state.product(itemId);
                    if (part != null) {
                        items.add(Reply.of(BundledItem.class).put("name", part.name).put("image", mediaUrl(part.image)));
                    }
                }
                bundles.add(Reply.of(BundledProduct.class).put("id", bundle.id).put("price", price(bundle, city))
                        .put("bundled_items", items));
            }
            if (!bundles.isEmpty()) item.put("bundled_products", bundles);
        }
        List<Reply> reviews = new ArrayList<>();
        for (ShopState.Review review : approvedReviews(product)) {
            reviews.add(Reply.of(Reviews.class).put("name", review.name).put("rating", review.rating)
                    .put("review_title", review.title).put("review_desc", review.review));
        }
        if (!reviews.isEmpty()) item.put("reviews", reviews);
        if (product.link == null) {
            for (Map.Entry<String, String> label : state.labels.entrySet()) {
                item.put(label.getKey(), label.getValue());
            }
        }
        return entity(item);
    }

    // ---- cart ----

    private Answer addToCart(Request r) {
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        Product product = state.product(r.field("productid"));
        if (product == null) {
            return Answer.refuse(404, "No product " + r.field("productid"));
        }
        Cart existing = state.carts.get(customer.id);
        if (existing != null) {
            Product inCart = state.product(existing.product);
            return Answer.ok(Reply.of(CustomerCart.class).put("invalid",
                    inCart.name + " is already in your cart. Remove it before adding another product."));
        }
        ShopState.City city = state.city(r.field("city_id"));
        if (city == null) {
            return Answer.refuse(400, "Unknown city " + r.field("city_id"));
        }
        if (!inCity(product, city.id)) {
            return Answer.refuse(400, product.name + " is not offered in " + city.name);
        }
        if (product.link != null || product.price == null) {
            return Answer.refuse(400, product.name + " is a download and can't be booked");
        }
        Cart cart = new Cart();
        cart.product = product.id;
        cart.city = city.id;
        cart.added = today();
        cart.preferred_date = normDate(r.field("preferred_date"));
        cart.special_request = "yes".equalsIgnoreCase(r.field("special_request"));
        cart.note = blankToNull(r.field("special_request_note"));
        cart.base_price = price(product, city);
        String optionId = blankToNull(r.field("noofpriests"));
        if (optionId != null && product.priest_options != null) {
            for (ShopState.Option option : product.priest_options) {
                if (option.id.equals(optionId)) {
                    cart.priest_option = option.id;
                    cart.priests = option.value;
                    cart.priest_price = option.price.get(typeKey(city));
                }
            }
        }
        String international = blankToNull(r.field("international"));
        if (international != null && isOnline(city) && product.international != null) {
            for (ShopState.IntlOption option : product.international) {
                if (option.value.equals(international)) {
                    cart.international = option.value;
                    cart.international_price = option.price;
                }
            }
        }
        if ("Live Stream".equals(cart.international)) {
            cart.skype_id = blankToNull(r.field("skypeid"));
        }
        state.carts.put(customer.id, cart);
        return Answer.ok(Reply.of(CustomerCart.class));
    }

    private Answer viewCart(Request r) {
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        Cart cart = state.carts.get(customer.id);
        if (cart == null) {
            return Answer.ok(Reply.of(APIResponse.class).put("message", "Your cart is empty."));
        }
        return entity(myCart(cart));
    }

    /** The cart holds one product, so removing it empties the cart. */
    private Answer removeProduct(Request r) {
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        Cart cart = state.carts.remove(customer.id);
        if (cart == null) {
            return Answer.refuse(404, "Your cart is empty.");
        }
        return Answer.ok(Reply.of(ForgotPassword.class).put("success",
                state.product(cart.product).name + " was removed from your cart."));
    }

    /**
     * The cart with what checkout needs: the customer's addresses (defaults first), personal
     * details, and the customer as beneficiary when the answer to "are you the beneficiary" is yes.
     */
    private Answer checkoutDetails(Request r) {
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        Cart cart = state.carts.get(customer.id);
        if (cart == null) {
            return Answer.ok(Reply.of(APIResponse.class).put("message", "Your cart is empty."));
        }
        Reply reply = myCart(cart);
        if (!customer.addresses.isEmpty()) {
            reply.put("billing_address", addressList(customer, BillingAddress.class, customer.default_billing));
            reply.put("homam_address", addressList(customer, HomamAddress.class, customer.default_homam));
        }
        Personal personal = customer.personal;
        Reply details = Reply.of(PersonalDetails.class);
        if (personal != null) {
            details.put("dateofbirth", personal.dob).put("placefbirth", personal.pob)
                    .put("gender", personal.gender).put("marital", personal.marital)
                    .put("zodiac", personal.zodiac).put("star", personal.star).put("mdate", personal.mdate);
        }
        reply.put("personaldetails", details);
        String answer = r.field("areyoubenefecier");
        if (answer != null && (answer.equalsIgnoreCase("yes") || answer.equals("1") || answer.equalsIgnoreCase("true"))) {
            Reply self = Reply.of(HomamPujaBen.class).put("name", fullName(customer)).put("relationship", "Self");
            if (personal != null) {
                self.put("dateofbirth", personal.dob).put("zodiac", personal.zodiac).put("star", personal.star);
            }
            reply.put("benefecieries", self);
        }
        return entity(reply);
    }

    private Answer applyCoupon(Request r) {
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        Cart cart = state.carts.get(customer.id);
        if (cart == null) {
            return Answer.refuse(404, "Your cart is empty.");
        }
        String code = r.field("couponcode");
        Coupon coupon = state.coupon(code);
        if (coupon == null) {
            return Answer.ok(Reply.of(MyCart.class).put("message", "The coupon code \"" + code + "\" is not valid."));
        }
        if (coupon.city_type != null && !coupon.city_type.equals(typeKey(state.city(cart.city)))) {
            return Answer.ok(Reply.of(MyCart.class).put("message",
                    "The coupon code \"" + code + "\" is not valid for " + state.city(cart.city).name + "."));
        }
        cart.coupon = coupon.code;
        return Answer.ok(myCart(cart));
    }

    private Answer cancelCoupon(Request r) {
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        Cart cart = state.carts.get(customer.id);
        if (cart == null) {
            return Answer.refuse(404, "Your cart is empty.");
        }
        cart.coupon = null;
        return Answer.ok(myCart(cart));
    }

    private Reply myCart(Cart cart) {
        Product product = state.product(cart.product);
        ShopState.Category category = state.category(product.category);
        return Reply.of(MyCart.class)
                .put("product_name", product.name)
                .put("category_name", category == null ? null : category.name)
                .put("image", mediaUrl(product.image))
                .put("date", product.event_date != null ? product.event_date : cart.added)
                .put("PreferredDate", cart.preferred_date)
                .put("Anyspecialrequests", cart.special_request ? "Yes" : null)
                .put("SpecialRequestNote", cart.note)
                .put("events", product.events)
                .put("inquiry", product.inquiry)
                .put("grandtotal", money(grandTotal(cart)))
                .put("payment_method", paymentMethod(cart));
    }

    private BigDecimal subtotal(Cart cart) {
        return dec(cart.base_price).add(dec(cart.priest_price)).add(dec(cart.international_price));
    }

    private BigDecimal discount(Cart cart) {
        Coupon coupon = state.coupon(cart.coupon);
        BigDecimal subtotal = subtotal(cart);
        if (coupon == null) return BigDecimal.ZERO;
        BigDecimal off = "percent".equals(coupon.type)
                ? subtotal.multiply(dec(coupon.amount)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP)
                : dec(coupon.amount);
        return off.min(subtotal);
    }

    private BigDecimal grandTotal(Cart cart) {
        if ("yes".equalsIgnoreCase(state.product(cart.product).inquiry)) return BigDecimal.ZERO;
        return subtotal(cart).subtract(discount(cart));
    }

    /**
     * Nothing is paid at checkout for a quote, a special request (the team prices it first) or a
     * free booking; otherwise local cities pay through PayUmoney and online ones through PayPal.
     */
    private String paymentMethod(Cart cart) {
        if ("yes".equalsIgnoreCase(state.product(cart.product).inquiry) || cart.special_request
                || grandTotal(cart).signum() == 0) {
            return "free";
        }
        return isOnline(state.city(cart.city)) ? "paypal" : "payuccheckout";
    }

    // ---- orders and payment ----

    /** Turns the customer's cart into an order and answers the payment details for it. */
    private Answer saveOrder(Request r) {
        JsonObject body = r.json;
        if (body == null) {
            return Answer.refuse(400, "The order must be sent as JSON");
        }
        ShopState.Customer customer = state.customer(Reply.field(body, BillingSave.class, "customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + Reply.field(body, BillingSave.class, "customer_id"));
        }
        Cart cart = state.carts.get(customer.id);
        if (cart == null) {
            return Answer.refuse(400, "Your cart is empty.");
        }
        JsonObject billing = Reply.object(body, BillingSave.class, "billing_address");
        if (billing == null) {
            return Answer.refuse(400, "A billing address is required.");
        }
        Product product = state.product(cart.product);
        Order order = new Order();
        order.id = state.nextOrderId();
        order.customer = customer.id;
        order.product = product.id;
        order.city = cart.city;
        order.created = today();
        order.preferred_date = cart.preferred_date != null ? cart.preferred_date : product.event_date;
        order.special_request = cart.special_request;
        order.special_request_note = cart.note;
        order.priests = cart.priests == null ? "" : cart.priests;
        order.international = cart.international;
        order.skype_id = cart.skype_id;
        order.subtotal = money(subtotal(cart));
        BigDecimal discount = discount(cart);
        if (discount.signum() > 0) {
            order.discount = money(discount);
            order.coupon = cart.coupon;
        }
        order.tax = "0";
        order.grandtotal = money(grandTotal(cart));
        order.payment_method = paymentMethod(cart);
        if ("yes".equalsIgnoreCase(product.inquiry)) {
            order.status = "Get Quote";
        } else if (cart.special_request) {
            order.status = "Special Order Placed";
        } else if (grandTotal(cart).signum() == 0) {
            order.status = "Processing";
        } else {
            order.status = "Pending Payment";
        }
        order.billing = address(billing, BillingAddress.class);
        JsonObject homam = Reply.object(body, BillingSave.class, "homam_address");
        if (homam != null) {
            order.homam = address(homam, HomamAddress.class);
        }
        JsonObject personal = Reply.object(body, BillingSave.class, "personaldetails");
        if (personal != null) {
            OrderPersonal p = new OrderPersonal();
            p.name = (nz(order.billing.firstname) + " " + nz(order.billing.lastname)).trim();
            p.birthdate = normDate(Reply.field(personal, PersonalDetails.class, "dateofbirth"));
            String place = Reply.field(personal, PersonalDetails.class, "placefbirth");
            p.birthplace = place != null ? place : Reply.field(personal, PersonalDetails.class, "placeofbirth");
            p.gender = Reply.field(personal, PersonalDetails.class, "gender");
            p.marital = Reply.field(personal, PersonalDetails.class, "marital");
            p.marriage_date = "married".equals(p.marital)
                    ? normDate(Reply.field(personal, PersonalDetails.class, "mdate")) : null;
            p.zodiac = Reply.field(personal, PersonalDetails.class, "zodiac");
            p.star = Reply.field(personal, PersonalDetails.class, "star");
            order.personal = p;
        }
        JsonObject beneficiaries = Reply.object(body, BillingSave.class, "benefecieries");
        if (beneficiaries != null) {
            order.beneficiaries = new ArrayList<>();
            String selfName = blankToNull(Reply.field(beneficiaries, BillingBenefeceries.class, "name"));
            if (selfName != null) {
                Beneficiary self = new Beneficiary();
                self.name = selfName;
                self.dob = normDate(Reply.field(beneficiaries, BillingBenefeceries.class, "dateofbirth"));
                self.zodiac = Reply.field(beneficiaries, BillingBenefeceries.class, "zodiac");
                self.nakshatra = Reply.field(beneficiaries, BillingBenefeceries.class, "star");
                self.relationship = Reply.field(beneficiaries, BillingBenefeceries.class, "relationship");
                order.beneficiaries.add(self);
            }
            JsonArray others = Reply.array(beneficiaries, BillingBenefeceries.class, "benefecieriesList");
            if (others != null) {
                for (JsonElement element : others) {
                    if (!element.isJsonObject()) continue;
                    JsonObject o = element.getAsJsonObject();
                    Beneficiary b = new Beneficiary();
                    b.name = Reply.field(o, HomamPujaBen.class, "name");
                    b.dob = normDate(Reply.field(o, HomamPujaBen.class, "dateofbirth"));
                    b.zodiac = Reply.field(o, HomamPujaBen.class, "zodiac");
                    String nakshatra = Reply.field(o, HomamPujaBen.class, "nakshatra");
                    b.nakshatra = nakshatra != null ? nakshatra : Reply.field(o, HomamPujaBen.class, "star");
                    b.relationship = Reply.field(o, HomamPujaBen.class, "relationship");
                    order.beneficiaries.add(b);
                }
            }
        }
        JsonObject ceremonies = Reply.object(body, BillingSave.class, "ceremonies");
        if (ceremonies != null) {
            Ceremonies c = new Ceremonies();
            c.for_whom = Reply.field(ceremonies, BillingCeremoney.class, "ceremonies_for_whom");
            c.husband_wife_not_alive = Reply.field(ceremonies, BillingCeremoney.class, "husband_wife_if_not_alive");
            JsonArray people = Reply.array(ceremonies, BillingCeremoney.class, "ceremoniesList");
            if (people != null) {
                for (JsonElement element : people) {
                    if (!element.isJsonObject()) continue;
                    c.names.add(nz(Reply.field(element.getAsJsonObject(), CeremonyDetails.class, "name")));
                    c.relationships.add(nz(Reply.field(element.getAsJsonObject(), CeremonyDetails.class, "relationship")));
                }
            }
            order.ceremonies = c;
        }
        state.orders.add(order);
        state.carts.remove(customer.id);
        return entity(payment(order));
    }

    private Reply payment(Order order) {
        ShopState.Customer customer = state.customer(order.customer);
        int attempt = (order.payments == null ? 0 : order.payments.size()) + 1;
        return Reply.of(Payment.class)
                .put("orderid", order.id)
                .put("service_provider", order.payment_method)
                .put("txnid", order.id + "-" + attempt)
                .put("amount", order.grandtotal)
                .put("firstname", order.billing == null ? customer.firstname : order.billing.firstname)
                .put("email", customer.email)
                .put("phone", order.billing == null ? null : order.billing.telephone)
                .put("productinfo", state.product(order.product).name);
    }

    /**
     * Records the payment that the app reports (a successful one must name its payment id); a
     * successful payment of an order that waits for one moves it to "Processing". Answers the
     * booking.
     */
    private Answer paymentReturnStatus(Request r) {
        JsonObject body = r.json;
        if (body == null) {
            return Answer.refuse(400, "The payment status must be sent as JSON");
        }
        Order order = state.order(Reply.field(body, PaymentStatus.class, "orderId"));
        if (order == null) {
            return Answer.refuse(404, "No order " + Reply.field(body, PaymentStatus.class, "orderId"));
        }
        PaymentRecord record = new PaymentRecord();
        record.payment_id = Reply.field(body, PaymentStatus.class, "paymentId");
        record.status = Reply.field(body, PaymentStatus.class, "status");
        if ("success".equalsIgnoreCase(record.status) && blankToNull(record.payment_id) == null) {
            return Answer.refuse(400, "A successful payment needs its payment id.");
        }
        record.amount = Reply.field(body, PaymentStatus.class, "amount");
        record.date = today();
        if (order.payments == null) order.payments = new ArrayList<>();
        order.payments.add(record);
        if ("success".equalsIgnoreCase(record.status) && PAYABLE.contains(order.status)) {
            order.status = "Processing";
        }
        return entity(Reply.of(BookingStatus.class)
                .put("orderid", order.id)
                .put("bookingdate", order.preferred_date != null ? order.preferred_date : order.created)
                .put("grandtotal", order.grandtotal)
                .put("status", order.status)
                .put("billingaddress", addressReply(order.billing, BillingAddress.class))
                .put("homamaddress", addressReply(order.homam, HomamAddress.class)));
    }

    private Answer ordersList(Request r) {
        return orderRows(customerOrders(r.field("customer_id"), false), CompletedEvent.class,
                "order_id", "product_name", "You have no orders.");
    }

    private Answer specialRequestOrders(Request r) {
        return orderRows(customerOrders(r.field("customer_id"), true), UpcomingEvent.class,
                "entity_id", "name", "You have no special orders.");
    }

    /** The rows of an order list; the two lists name the order's id and product under other keys. */
    private Answer orderRows(List<Order> orders, Class<?> model, String idKey, String nameKey, String none) {
        List<Reply> list = new ArrayList<>();
        for (Order order : orders) {
            Product product = state.product(order.product);
            list.add(Reply.of(model)
                    .put(idKey, order.id)
                    .put(nameKey, product.name)
                    .put("date", order.created)
                    .put("image", mediaUrl(product.image))
                    .put("city", orderCity(order))
                    .put("order_total", order.grandtotal)
                    .put("status", order.status));
        }
        return list.isEmpty() ? Answer.ok(Reply.of(APIResponse.class).put("message", none)) : list(list);
    }

    /** The customer's orders, newest first; only those with a special request when asked. */
    private List<Order> customerOrders(String customerId, boolean specialOnly) {
        List<Order> orders = new ArrayList<>();
        for (Order order : state.orders) {
            if (order.customer.equals(customerId) && (!specialOnly || order.special_request)) {
                orders.add(order);
            }
        }
        Collections.sort(orders, (a, b) -> Long.compare(Long.parseLong(b.id), Long.parseLong(a.id)));
        return orders;
    }

    private Answer viewOrder(Request r) {
        Order order = state.order(r.field("orderinc_id"));
        if (order == null) {
            return Answer.refuse(404, "No order " + r.field("orderinc_id"));
        }
        Product product = state.product(order.product);
        Reply detail = Reply.of(CompletedEventDetail.class)
                .put("name", product.name)
                .put("sku", product.sku)
                .put("status", order.status)
                .put("booking_date", order.created)
                .put("PreferredDate", order.preferred_date)
                .put("Anyspecialrequests", order.special_request ? "Yes" : null)
                .put("SpecialRequestNote", order.special_request_note)
                .put("NoofPriests", blankToNull(order.priests))
                .put("InternationalProducts", order.international)
                .put("SkypeId", order.skype_id)
                .put("payment", paymentTitle(order.payment_method))
                .put("subtotal", order.subtotal)
                .put("tax_amount", order.tax)
                .put("discount", order.discount)
                .put("custom_payment", order.custom_payment)
                .put("grandtotal", order.grandtotal)
                .put("billingaddress", addressReply(order.billing, BillingAddress.class))
                .put("homamaddress", addressReply(order.homam, HomamAddress.class));
        List<Reply> personal = new ArrayList<>();
        if (order.personal != null) {
            OrderPersonal p = order.personal;
            personal.add(Reply.of(OrderPersonalDetails.class).put("name", p.name).put("birthdate", p.birthdate)
                    .put("birthplace", p.birthplace).put("gender", p.gender).put("marital", p.marital)
                    .put("marriage_date", p.marriage_date).put("zodiac", p.zodiac).put("star", p.star));
        }
        detail.put("personal_details", personal);
        if (order.beneficiaries != null && !order.beneficiaries.isEmpty()) {
            List<Reply> people = new ArrayList<>();
            for (Beneficiary b : order.beneficiaries) {
                people.add(Reply.of(HomamPujaBene.class).put("Name", b.name).put("DOB", b.dob)
                        .put("Zodiac", b.zodiac).put("Nakshathra", b.nakshatra).put("Relationship", b.relationship));
            }
            detail.put("homambenefecieries", people);
        }
        if (order.ceremonies != null) {
            detail.put("Ceremonies", Reply.of(Ceremony.class)
                    .put("Ceremoniesforwhom", order.ceremonies.for_whom)
                    .put("HusbandWifeifnotalive", order.ceremonies.husband_wife_not_alive)
                    .put("Names", order.ceremonies.names)
                    .put("Relationships", order.ceremonies.relationships));
        }
        if (order.comments != null && !order.comments.isEmpty()) {
            List<Reply> comments = new ArrayList<>();
            for (Comment comment : order.comments) {
                comments.add(Reply.of(Comments.class).put("comment", comment.comment).put("date", comment.date));
            }
            detail.put("comments", comments);
        }
        if (order.custom_payment != null || order.special_order_comment != null) {
            detail.put("order_details", Reply.of(OrderDetails.class)
                    .put("custom_payment", order.custom_payment)
                    .put("special_order_comment", order.special_order_comment));
        }
        return entity(detail);
    }

    private Answer cancelOrder(Request r) {
        Order order = state.order(r.field("orderinc_id"));
        if (order == null) {
            return Answer.refuse(404, "No order " + r.field("orderinc_id"));
        }
        if (!CANCELLABLE.contains(order.status)) {
            return Answer.refuse(400, "Order #" + order.id + " can't be cancelled: it is " + order.status + ".");
        }
        order.status = "Canceled";
        return Answer.ok(Reply.of(APIResponse.class).put("message", "Order #" + order.id + " has been cancelled."));
    }

    /** The payment details of an order that waits for its payment (a processed quote or special order). */
    private Answer specialPay(Request r) {
        Order order = state.order(r.field("orderid"));
        if (order == null) {
            return Answer.refuse(404, "No order " + r.field("orderid"));
        }
        if (!PAYABLE.contains(order.status)) {
            return Answer.refuse(400, "Order #" + order.id + " has nothing to pay: it is " + order.status + ".");
        }
        Reply payment = payment(order).put("service_provider", isOnline(state.city(order.city)) ? "paypal" : "payuccheckout");
        return entity(payment);
    }

    // ---- feedback, contact, FAQ, terms ----

    private Answer orderFeedbackList(Request r) {
        Order order = state.order(r.field("orderid"));
        if (order == null) {
            return Answer.refuse(404, "No order " + r.field("orderid"));
        }
        if (order.feedback == null || order.feedback.isEmpty()) {
            return Answer.ok(Reply.of(APIResponse.class).put("message", "No feedback yet."));
        }
        List<Reply> list = new ArrayList<>();
        for (OrderMessage message : order.feedback) {
            list.add(Reply.of(OrderFeedback.class).put("content", message.content).put("time", message.time));
        }
        return list(list);
    }

    private Answer saveOrderFeedback(Request r) {
        Order order = state.order(r.field("orderid"));
        if (order == null) {
            return Answer.refuse(404, "No order " + r.field("orderid"));
        }
        String text = blankToNull(r.field("feedback"));
        if (text == null) {
            return Answer.refuse(400, "The feedback is empty.");
        }
        OrderMessage message = new OrderMessage();
        message.content = text;
        message.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        if (order.feedback == null) order.feedback = new ArrayList<>();
        order.feedback.add(message);
        return Answer.ok(Reply.of(ForgotPassword.class).put("success", "Your feedback on order #" + order.id + " has been sent."));
    }

    /** A review of a product (the app sends the product id as orderid); it waits for approval. */
    private Answer saveProductFeedback(Request r) {
        Product product = state.product(r.field("orderid"));
        if (product == null) {
            return Answer.refuse(404, "No product " + r.field("orderid"));
        }
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        ShopState.Review review = new ShopState.Review();
        review.product = product.id;
        review.customer = customer.id;
        review.name = fullName(customer);
        review.title = r.field("review_title");
        review.review = r.field("reviews");
        review.rating = r.field("rating");
        review.status = "Pending";
        review.date = today();
        state.reviews.add(review);
        return Answer.ok(Reply.of(ForgotPassword.class).put("success",
                "Thank you. Your review of " + product.name + " will be published once approved."));
    }

    private Answer customerFeedbackList(Request r) {
        String customerId = r.field("customer_id");
        List<Reply> list = new ArrayList<>();
        for (int i = state.reviews.size() - 1; i >= 0; i--) {
            ShopState.Review review = state.reviews.get(i);
            if (customerId == null || !customerId.equals(review.customer)) continue;
            Product product = state.product(review.product);
            list.add(Reply.of(Feedback.class)
                    .put("product_name", product.name)
                    .put("review", review.review)
                    .put("ratings", ratings(product))
                    .put("my_ratings", review.rating)
                    .put("status", review.status)
                    .put("date", review.date)
                    .put("image", mediaUrl(product.image)));
        }
        return list.isEmpty() ? Answer.ok(Reply.of(APIResponse.class).put("message", "You have written no reviews."))
                : list(list);
    }

    private Answer contactUs(Request r) {
        ContactMessage message = new ContactMessage();
        message.name = r.field("name");
        message.email = r.field("email");
        message.comment = r.field("comment");
        message.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        state.messages.add(message);
        return Answer.ok(Reply.of(ContactDetails.class).put("contact_details",
                Reply.of(ContactDetails.ContactDetail.class).put("message",
                        "Thank you " + nz(message.name) + ". We have received your message and will reply to "
                                + nz(message.email) + ".")));
    }

    private Answer faqList() {
        List<Reply> list = new ArrayList<>();
        for (ShopState.FaqEntry faq : state.faqs) {
            list.add(Reply.of(Faq.class).put("name", faq.question).put("content", faq.answer));
        }
        return list(list);
    }

    private Answer agreements() {
        return Answer.ok(Reply.of(TermsAndCon.class).put("content", state.terms));
    }

    private Answer countryList() {
        List<Reply> list = new ArrayList<>();
        for (ShopState.Country country : state.countries) {
            list.add(Reply.of(CountryCode.class).put("country_code", country.code).put("country_name", country.name));
        }
        return list(list);
    }

    private Answer stateList(Request r) {
        ShopState.Country country = state.country(nz(r.field("countryid")));
        List<Reply> list = new ArrayList<>();
        if (country != null && country.states != null) {
            for (String name : country.states) {
                list.add(Reply.of(StateCode.class).put("name", name));
            }
        }
        return Answer.ok(Reply.of(StateItem.class).put("statecolleciton", list));
    }

    // ---- customers ----

    private Answer login(Request r) {
        ShopState.Customer customer = state.customerByEmail(r.field("usermail"));
        if (customer == null || customer.password == null || !customer.password.equals(r.field("password"))) {
            return Answer.ok(Reply.of(Customer.class).put("error", "Invalid login or password."));
        }
        if (blankToNull(r.field("device_id")) != null) {
            customer.device_id = r.field("device_id");
        }
        return Answer.ok(session(customer));
    }

    private Answer register(Request r) {
        String email = blankToNull(r.field("usermail"));
        String password = r.field("password");
        if (email == null || password == null || password.isEmpty()) {
            return Answer.ok(Reply.of(Customer.class).put("error", "An e-mail address and a password are required."));
        }
        if (state.customerByEmail(email) != null) {
            return Answer.ok(Reply.of(Customer.class).put("error", "There is already an account with this email address."));
        }
        ShopState.Customer customer = new ShopState.Customer();
        customer.id = state.nextCustomerId();
        customer.email = email;
        customer.password = password;
        customer.firstname = r.field("firstname");
        customer.lastname = r.field("lastname");
        customer.city = r.field("cityid");
        customer.device_id = blankToNull(r.field("device_id"));
        state.customers.add(customer);
        return Answer.ok(session(customer));
    }

    /** Finds the customer by the e-mail of the social account, or creates one without a password. */
    private Answer socialLogin(Request r, boolean google) {
        JsonObject body = r.json;
        String email = blankToNull(Reply.field(body, SocialLogin.class, "email"));
        if (email == null) {
            return Answer.ok(Reply.of(Customer.class).put("error", "The account gave no e-mail address."));
        }
        ShopState.Customer customer = state.customerByEmail(email);
        if (customer == null) {
            customer = new ShopState.Customer();
            customer.id = state.nextCustomerId();
            customer.email = email;
            customer.firstname = Reply.field(body, SocialLogin.class, "first_name");
            customer.lastname = Reply.field(body, SocialLogin.class, "last_name");
            state.customers.add(customer);
        }
        String socialId = Reply.field(body, SocialLogin.class, "sociallogin_id");
        if (google) {
            customer.google_id = socialId;
        } else {
            customer.facebook_id = socialId;
        }
        return Answer.ok(session(customer));
    }

    private Reply session(ShopState.Customer customer) {
        String token = token();
        customer.tokens.add(token);
        return Reply.of(Customer.class).put("access_token", token).put("userData", userData(customer));
    }

    private Reply userData(ShopState.Customer customer) {
        return Reply.of(Customer.UserData.class)
                .put("customer_id", customer.id)
                .put("name", fullName(customer))
                .put("email", customer.email)
                .put("profile_image", mediaUrl(customer.profile_image));
    }

    private Answer forgotPassword(Request r) {
        String email = r.field("email_id");
        ShopState.Customer customer = state.customerByEmail(email);
        if (customer == null) {
            return Answer.refuse(404, "There is no account with the e-mail address " + email + ".");
        }
        state.resetRequests.add(customer.email);
        return Answer.ok(Reply.of(ForgotPassword.class).put("success",
                "A link to reset your password has been sent to " + customer.email + "."));
    }

    private Answer changePassword(Request r) {
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        if (customer.password == null || !customer.password.equals(r.field("currentpassword"))) {
            return Answer.ok(Reply.of(Customer.class).put("invalid_old_password", "The current password is not correct."));
        }
        String newPassword = r.field("newpassword");
        if (newPassword == null || newPassword.isEmpty() || !newPassword.equals(r.field("confirmpassword"))) {
            return Answer.ok(Reply.of(Customer.class).put("error", "The new password and its confirmation differ."));
        }
        customer.password = newPassword;
        return Answer.ok(Reply.of(Customer.class).put("success", "Your password has been changed."));
    }

    private Answer viewPersonalInfo(Request r) {
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        Reply reply = Reply.of(PersonalAddress.class).put("success", "true").put("entity", customerDetails(customer));
        Personal p = customer.personal;
        if (p != null) {
            reply.put("personaldetails", Reply.of(PersonalDetails.class)
                    .put("dateofbirth", p.dob).put("placeofbirth", p.pob).put("gender", p.gender)
                    .put("marital", p.marital).put("mdate", p.mdate).put("zodiac", p.zodiac).put("star", p.star)
                    .put("image", mediaUrl(customer.profile_image)));
        }
        return Answer.ok(reply);
    }

    private Answer viewAccountInfo(Request r) {
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        return entity(customerDetails(customer));
    }

    private Reply customerDetails(ShopState.Customer customer) {
        return Reply.of(GetCustomerDetails.class)
                .put("firstname", customer.firstname)
                .put("lastname", customer.lastname)
                .put("email", customer.email)
                .put("billingaddress", addressReply(findAddress(customer, customer.default_billing), BillingAddress.class))
                .put("homamaddress", addressReply(findAddress(customer, customer.default_homam), HomamAddress.class));
    }

    /** Stores names, e-mail and personal details; dates come as dd-MM-yyyy or yyyy-MM-dd. */
    private Answer saveAccountInfo(Request r) {
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        String email = blankToNull(r.field("email"));
        if (email != null) {
            ShopState.Customer owner = state.customerByEmail(email);
            if (owner != null && owner != customer) {
                return Answer.ok(Reply.of(Customer.class).put("error", "There is already an account with this email address."));
            }
            customer.email = email;
        }
        if (r.field("firstname") != null) customer.firstname = r.field("firstname");
        if (r.field("lastname") != null) customer.lastname = r.field("lastname");
        Personal p = customer.personal != null ? customer.personal : new Personal();
        if (r.field("dob") != null) p.dob = normDate(r.field("dob"));
        if (r.field("pob") != null) p.pob = r.field("pob");
        if (r.field("gender") != null) p.gender = r.field("gender");
        if (r.field("marital") != null) p.marital = r.field("marital");
        if (r.field("zodiac") != null) p.zodiac = r.field("zodiac");
        if (r.field("star") != null) p.star = r.field("star");
        if (!"married".equals(p.marital)) {
            p.mdate = null;
        } else if (r.field("mdate") != null) {
            p.mdate = normDate(r.field("mdate"));
        }
        customer.personal = p;
        return Answer.ok(Reply.of(Customer.class).put("success", "The account information has been saved.")
                .put("userData", userData(customer)));
    }

    /**
     * The customer's addresses in two lists. The app removes the default billing address from the
     * first and the default homam address from the second, and shows what is left as the other
     * addresses; so each list leaves out the other kind's default (unless it is both).
     */
    private Answer additionalAddress(Request r) {
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        List<Reply> billing = new ArrayList<>();
        List<Reply> homam = new ArrayList<>();
        for (Address address : customer.addresses) {
            boolean isBilling = address.id.equals(customer.default_billing);
            boolean isHomam = address.id.equals(customer.default_homam);
            if (!isHomam || isBilling) billing.add(addressReply(address, BillingAddress.class));
            if (!isBilling || isHomam) homam.add(addressReply(address, HomamAddress.class));
        }
        return entity(Reply.of(AdditionalAddress.class).put("billing_address", billing).put("homam_address", homam));
    }

    private Answer saveAddress(Request r) {
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        Address address = findAddress(customer, r.field("addressId"));
        if (address == null) {
            return Answer.refuse(404, "No address " + r.field("addressId") + " for this customer");
        }
        fillAddress(address, r);
        setDefaults(customer, address, r);
        return Answer.ok(Reply.of(ForgotPassword.class).put("success", "The address has been saved."));
    }

    private Answer newAddress(Request r) {
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        Address address = new Address();
        address.id = state.nextAddressId();
        fillAddress(address, r);
        customer.addresses.add(address);
        setDefaults(customer, address, r);
        return Answer.ok(Reply.of(ForgotPassword.class).put("success", "The address has been added."));
    }

    private Answer deleteAddress(Request r) {
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        Address address = findAddress(customer, r.field("addressId"));
        if (address == null) {
            return Answer.refuse(404, "No address " + r.field("addressId") + " for this customer");
        }
        customer.addresses.remove(address);
        if (address.id.equals(customer.default_billing)) customer.default_billing = null;
        if (address.id.equals(customer.default_homam)) customer.default_homam = null;
        return Answer.ok(Reply.of(ForgotPassword.class).put("success", "The address has been deleted."));
    }

    private void fillAddress(Address address, Request r) {
        if (r.field("firstname") != null) address.firstname = r.field("firstname");
        if (r.field("lastname") != null) address.lastname = r.field("lastname");
        if (r.field("street") != null) address.street = r.field("street");
        if (r.field("city") != null) address.city = r.field("city");
        if (r.field("region") != null) address.region = r.field("region");
        if (r.field("postcode") != null) address.postcode = r.field("postcode");
        if (r.field("country_id") != null) address.country_id = countryCode(r.field("country_id"));
        if (r.field("telephone") != null) address.telephone = r.field("telephone");
    }

    /** "1" makes the address the default billing (default_billing) or homam (default_shipping) one. */
    private void setDefaults(ShopState.Customer customer, Address address, Request r) {
        if ("1".equals(r.field("default_billing"))) customer.default_billing = address.id;
        if ("1".equals(r.field("default_shipping"))) customer.default_homam = address.id;
    }

    /** Stores the uploaded photo, served back under /media, and answers its URL. */
    private Answer profileUpdate(Request r) {
        ShopState.Customer customer = state.customer(r.field("customer_id"));
        if (customer == null) {
            return Answer.refuse(404, "No customer " + r.field("customer_id"));
        }
        Upload upload = r.uploads.get("profileimage-file");
        if (upload == null) {
            return Answer.refuse(400, "No image in the part profileimage-file");
        }
        String name = upload.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = "customer/" + customer.id + "/" + (state.uploads.size() + 1) + "-" + name;
        String type = upload.contentType;
        if (type.contains("*") || type.startsWith("application/octet-stream")) {
            String guessed = URLConnection.guessContentTypeFromName(name);
            type = guessed != null ? guessed : "application/octet-stream";
        }
        state.uploads.put(key, new ShopState.Media(type, upload.bytes));
        customer.profile_image = key;
        return Answer.ok(Reply.of(ProfileUpdate.class).put("profiledetails",
                Reply.of(PersonalDetails.class).put("image", mediaUrl(key))));
    }

    // ---- helpers ----

    private static Answer list(List<Reply> list) {
        return Answer.ok(Reply.of(APIResponse.class).put("entitylist", list));
    }

    private static Answer entity(Reply entity) {
        return Answer.ok(Reply.of(APIResponse.class).put("entity", entity));
    }

    private boolean inCity(Product product, String cityId) {
        return cityId == null || product.cities == null || product.cities.contains(cityId);
    }

    private static boolean isOnline(ShopState.City city) {
        return city != null && !"local".equals(city.type);
    }

    /** The key of a price map: "local", or "online" for any other city type; "local" with no city. */
    private static String typeKey(ShopState.City city) {
        return isOnline(city) ? "online" : "local";
    }

    private static String price(Product product, ShopState.City city) {
        return product.price == null ? null : product.price.get(typeKey(city));
    }

    /** "local" or "international", as the order lists name the city of an order. */
    private String orderCity(Order order) {
        return isOnline(state.city(order.city)) ? "international" : "local";
    }

    private List<ShopState.Review> approvedReviews(Product product) {
        List<ShopState.Review> list = new ArrayList<>();
        for (ShopState.Review review : state.reviews) {
            if (product.id.equals(review.product) && "Approved".equals(review.status)) list.add(review);
        }
        return list;
    }

    /** The average of the approved ratings, one decimal, "0" without any. */
    private String ratings(Product product) {
        List<ShopState.Review> reviews = approvedReviews(product);
        if (reviews.isEmpty()) return "0";
        BigDecimal sum = BigDecimal.ZERO;
        for (ShopState.Review review : reviews) sum = sum.add(dec(review.rating));
        return money(sum.divide(new BigDecimal(reviews.size()), 1, RoundingMode.HALF_UP));
    }

    private static String paymentTitle(String method) {
        if ("payuccheckout".equals(method)) return "PayUmoney";
        if ("paypal".equals(method)) return "PayPal";
        return "No Payment Information Required";
    }

    private Address findAddress(ShopState.Customer customer, String id) {
        if (id == null) return null;
        for (Address address : customer.addresses) {
            if (address.id.equals(id)) return address;
        }
        return null;
    }

    /** The customer's addresses with the given default first. */
    private List<Reply> addressList(ShopState.Customer customer, Class<?> model, String defaultId) {
        List<Reply> list = new ArrayList<>();
        Address first = findAddress(customer, defaultId);
        if (first != null) list.add(addressReply(first, model));
        for (Address address : customer.addresses) {
            if (address != first) list.add(addressReply(address, model));
        }
        return list;
    }

    private Reply addressReply(Address address, Class<?> model) {
        if (address == null) return null;
        ShopState.Country country = address.country_id == null ? null : state.country(address.country_id);
        return Reply.of(model)
                .put("entity_id", address.id)
                .put("id", address.id)
                .put("firstname", address.firstname)
                .put("lastname", address.lastname)
                .put("street", address.street)
                .put("city", address.city)
                .put("region", address.region)
                .put("postcode", address.postcode)
                .put("country", country != null ? country.name : address.country_id)
                .put("country_id", address.country_id)
                .put("telephone", address.telephone);
    }

    /** An address of an order, read from the JSON the app sends (BillingAddress or HomamAddress keys). */
    private Address address(JsonObject json, Class<?> model) {
        Address address = new Address();
        address.firstname = Reply.field(json, model, "firstname");
        address.lastname = Reply.field(json, model, "lastname");
        address.street = Reply.field(json, model, "street");
        address.city = Reply.field(json, model, "city");
        address.region = Reply.field(json, model, "region");
        address.postcode = Reply.field(json, model, "postcode");
        String country = Reply.field(json, model, "country_id");
        address.country_id = country == null ? null : countryCode(country);
        address.telephone = Reply.field(json, model, "telephone");
        return address;
    }

    /** The country code for a code or a country name; other text is kept as it is. */
    private String countryCode(String value) {
        for (ShopState.Country country : state.countries) {
            if (country.code.equalsIgnoreCase(value) || country.name.equalsIgnoreCase(value)) return country.code;
        }
        return value;
    }

    private static String fullName(ShopState.Customer customer) {
        String first = nz(customer.firstname).trim();
        String last = nz(customer.lastname).trim();
        if (last.isEmpty() || last.equals(first)) return first;
        return (first + " " + last).trim();
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static final Pattern DAY_FIRST = Pattern.compile("(\\d{1,2})-(\\d{1,2})-(\\d{4})");
    private static final Pattern YEAR_FIRST = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");

    /** dd-MM-yyyy (as the app's pickers write) becomes yyyy-MM-dd; blank becomes null. */
    static String normDate(String value) {
        String v = blankToNull(value);
        if (v == null) return null;
        Matcher m = DAY_FIRST.matcher(v);
        if (m.matches()) {
            return String.format("%s-%02d-%02d", m.group(3), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)));
        }
        m = YEAR_FIRST.matcher(v);
        if (m.matches()) {
            return String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        }
        return v;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static BigDecimal dec(String value) {
        if (value == null || value.trim().isEmpty()) return BigDecimal.ZERO;
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    private static String blankToNull(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    private static String nz(String value) {
        return value == null ? "" : value;
    }
}
