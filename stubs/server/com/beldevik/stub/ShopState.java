/*
 * Stand-in for the shop's server (part of StubShopServer): the stub shop's state, held in memory
 * and started from the plain data file shop-data.json beside this package.
 */
package com.beldevik.stub;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue, customers and orders. Field names are the data file's keys. Carts, API keys,
 * uploads, contact messages and password-reset requests exist only while the server runs.
 */
final class ShopState {

    String app_version;
    Map<String, String> labels;
    List<City> cities;
    List<Category> categories;
    List<Product> products;
    Map<String, String> files;
    List<Review> reviews;
    List<Country> countries;
    List<FaqEntry> faqs;
    String terms;
    List<Coupon> coupons;
    List<Customer> customers;
    List<Order> orders;

    transient Map<String, Cart> carts;
    transient Map<String, String> apiKeys;
    transient Map<String, Media> uploads;
    transient List<ContactMessage> messages;
    transient List<String> resetRequests;

    static final class City {
        String id;
        String name;
        String type;
    }

    static final class Category {
        String id;
        String name;
        List<String> cities;
    }

    static final class Product {
        String id;
        String sku;
        String name;
        String category;
        List<String> cities;
        boolean listed;
        /** Price by city type ("local" in rupees, "online" in dollars); absent for a download. */
        Map<String, String> price;
        String description;
        String image;
        String puja_types;
        String events;
        String event_date;
        String inquiry;
        String preferred_date_period;
        Map<String, String> additional_information;
        List<Option> priest_options;
        List<IntlOption> international;
        List<String> bundles;
        List<String> bundle_items;
        String link;
        String media_type;
    }

    /** A priest-count option; its price depends on the city type. */
    static final class Option {
        String id;
        String value;
        Map<String, String> price;
    }

    /** A participation option for online cities, priced in dollars. */
    static final class IntlOption {
        String id;
        String value;
        String price;
    }

    static final class Review {
        String product;
        String customer;
        String name;
        String title;
        String review;
        String rating;
        String status;
        String date;
    }

    static final class Country {
        String code;
        String name;
        List<String> states;
    }

    static final class FaqEntry {
        String question;
        String answer;
    }

    static final class Coupon {
        String code;
        /** "percent" or "fixed". */
        String type;
        String amount;
        /** When set, the coupon is valid only for carts of cities of this type. */
        String city_type;
    }

    static final class Customer {
        String id;
        String firstname;
        String lastname;
        String email;
        /** Null for a customer created by a social login. */
        String password;
        String city;
        String device_id;
        List<Address> addresses = new ArrayList<>();
        String default_billing;
        String default_homam;
        Personal personal;
        String profile_image;
        String google_id;
        String facebook_id;
        List<String> tokens = new ArrayList<>();
    }

    static final class Address {
        String id;
        String firstname;
        String lastname;
        String street;
        String city;
        String region;
        String postcode;
        String country_id;
        String telephone;
    }

    /** Dates are kept as yyyy-MM-dd. */
    static final class Personal {
        String dob;
        String pob;
        String gender;
        String marital;
        String mdate;
        String zodiac;
        String star;
    }

    static final class Order {
        String id;
        String customer;
        String product;
        String city;
        String created;
        String preferred_date;
        boolean special_request;
        String special_request_note;
        /** The priest count chosen (the option's value), "" for none. */
        String priests;
        String international;
        String skype_id;
        String subtotal;
        String discount;
        String coupon;
        String tax;
        String custom_payment;
        String special_order_comment;
        String grandtotal;
        String payment_method;
        String status;
        Address billing;
        Address homam;
        OrderPersonal personal;
        List<Beneficiary> beneficiaries;
        Ceremonies ceremonies;
        List<Comment> comments;
        List<OrderMessage> feedback;
        List<PaymentRecord> payments;
    }

    static final class OrderPersonal {
        String name;
        String birthdate;
        String birthplace;
        String gender;
        String marital;
        String marriage_date;
        String zodiac;
        String star;
    }

    static final class Beneficiary {
        String name;
        String dob;
        String zodiac;
        String nakshatra;
        String relationship;
    }

    static final class Ceremonies {
        String for_whom;
        String husband_wife_not_alive;
        List<String> names = new ArrayList<>();
        List<String> relationships = new ArrayList<>();
    }

    static final class Comment {
        String comment;
        String date;
    }

    static final class OrderMessage {
        String content;
        String time;
    }

    static final class PaymentRecord {
        String payment_id;
        String status;
        String amount;
        String date;
    }

    /** The one product a customer's cart holds, with the booking choices made for it. */
    static final class Cart {
        String product;
        String city;
        String added;
        String preferred_date;
        boolean special_request;
        String note;
        String priest_option;
        String priests;
        String priest_price;
        String international;
        String international_price;
        String skype_id;
        String base_price;
        String coupon;
    }

    static final class Media {
        final String contentType;
        final byte[] bytes;

        Media(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final class ContactMessage {
        String name;
        String email;
        String comment;
        String time;
    }

    /**
     * Reads the data file: the path in the system property stub.data when set, else the class
     * path resource /shop-data.json, else stubs/server/shop-data.json under the working directory.
     */
    static ShopState load() throws IOException {
        String path = System.getProperty("stub.data");
        if (path != null) {
            return read(new FileInputStream(path));
        }
        InputStream resource = ShopState.class.getResourceAsStream("/shop-data.json");
        if (resource != null) {
            return read(resource);
        }
        File file = new File("stubs/server/shop-data.json");
        if (file.isFile()) {
            return read(new FileInputStream(file));
        }
        throw new IOException("shop-data.json not found on the class path nor at " + file.getAbsolutePath());
    }

    static ShopState read(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            ShopState state = new Gson().fromJson(reader, ShopState.class);
            state.fillIn();
            return state;
        }
    }

    private void fillIn() {
        if (labels == null) labels = new HashMap<>();
        if (cities == null) cities = new ArrayList<>();
        if (categories == null) categories = new ArrayList<>();
        if (products == null) products = new ArrayList<>();
        if (files == null) files = new HashMap<>();
        if (reviews == null) reviews = new ArrayList<>();
        if (countries == null) countries = new ArrayList<>();
        if (faqs == null) faqs = new ArrayList<>();
        if (coupons == null) coupons = new ArrayList<>();
        if (customers == null) customers = new ArrayList<>();
        if (orders == null) orders = new ArrayList<>();
        for (Customer customer : customers) {
            if (customer.addresses == null) customer.addresses = new ArrayList<>();
            if (customer.tokens == null) customer.tokens = new ArrayList<>();
        }
        carts = new HashMap<>();
        apiKeys = new HashMap<>();
        uploads = new LinkedHashMap<>();
        messages = new ArrayList<>();
        resetRequests = new ArrayList<>();
    }

    City city(String id) {
        for (City city : cities) {
            if (city.id.equals(id)) return city;
        }
        return null;
    }

    Category category(String id) {
        for (Category category : categories) {
            if (category.id.equals(id)) return category;
        }
        return null;
    }

    Product product(String id) {
        for (Product product : products) {
            if (product.id.equals(id)) return product;
        }
        return null;
    }

    Customer customer(String id) {
        for (Customer customer : customers) {
            if (customer.id.equals(id)) return customer;
        }
        return null;
    }

    Customer customerByEmail(String email) {
        if (email == null) return null;
        for (Customer customer : customers) {
            if (email.trim().equalsIgnoreCase(customer.email)) return customer;
        }
        return null;
    }

    Order order(String id) {
        for (Order order : orders) {
            if (order.id.equals(id)) return order;
        }
        return null;
    }

    Country country(String code) {
        for (Country country : countries) {
            if (country.code.equalsIgnoreCase(code)) return country;
        }
        return null;
    }

    Coupon coupon(String code) {
        if (code == null) return null;
        for (Coupon coupon : coupons) {
            if (coupon.code.equalsIgnoreCase(code.trim())) return coupon;
        }
        return null;
    }

    /** One more than the largest numeric id in use. */
    static String nextId(Iterable<String> ids, long floor) {
        long max = floor;
        for (String id : ids) {
            try {
                max = Math.max(max, Long.parseLong(id));
            } catch (NumberFormatException e) {
                // not a numeric id
            }
        }
        return String.valueOf(max + 1);
    }

    String nextCustomerId() {
        List<String> ids = new ArrayList<>();
        for (Customer customer : customers) ids.add(customer.id);
        return nextId(ids, 0);
    }

    String nextAddressId() {
        List<String> ids = new ArrayList<>();
        for (Customer customer : customers) {
            for (Address address : customer.addresses) ids.add(address.id);
        }
        return nextId(ids, 0);
    }

    String nextOrderId() {
        List<String> ids = new ArrayList<>();
        for (Order order : orders) ids.add(order.id);
        return nextId(ids, 100000000L);
    }
}
