/*
 * The stand-in game server's in-memory state (see GameServer): loaded from game-data.json beside
 * this class at each start, then changed only by what the app sends. Field names are those of the
 * data file; the replies are built from them in GameServer.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds members, machines and feedback as plain lists that Gson fills by field name. Gson skips
 * the transient grabs field, so it starts at 0 on each load. Each lookup scans its list and gives
 * null when nothing matches. newId hands out nextId and then bumps it. newMember takes a fresh id
 * and an invitation code of 100000 plus that id, stepping up past codes already held: id 7 gives
 * 100007, or 100008 if 100007 is taken. credit adds the signed amount to balance and puts the
 * newest detail line first.
 */
final class Store {

    static final class Third {
        String type;
        String identity;
    }

    static final class Record {
        int id;
        int machineId;
        String machineName;
        String machineImage;
        int diamonds;
        String isCatch;
        String isSend;
        long crtTime;
    }

    static final class Address {
        int id;
        String consigneeName;
        String contactNO;
        String address;
        int province;
        int city;
        int district;
        String isDefault;
    }

    static final class OrderDoll {
        String machineImage;
        String machineName;
    }

    static final class ShipOrder {
        int id;
        String expressName;
        String expressNo;
        String sendStatus;
        List<OrderDoll> dollList = new ArrayList<>();
    }

    static final class Detail {
        String crtTime;
        int diamonds;
        String orderName;
        int orderType;
    }

    static final class RechargeOrder {
        String orderNo;
        String code;
        String diamonds;
        String payMoney;
        String payType;
        String status;
    }

    static final class Member {
        int userId;
        String userName;
        String mobile;
        String password;
        String gender;
        String headImage;
        String deviceNo;
        int balance;
        int total;
        int successTotal;
        int invitationCode;
        int bindCode;
        int invitationCount;
        int sumInvite;
        boolean wechatAdded;
        boolean newUserAwarded;
        int signedDays;
        String lastSignDay;
        String lastPopDay;
        List<Third> third = new ArrayList<>();
        List<Record> records = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<ShipOrder> orders = new ArrayList<>();
        List<Detail> details = new ArrayList<>();
        List<RechargeOrder> rechargeOrders = new ArrayList<>();
    }

    static final class Adjust {
        float down;
        float left;
        float right;
        float up;
    }

    static final class Machine {
        int id;
        int dollId;
        String machineNo;
        String name;
        String imagePath;
        int coin;
        int diamonds;
        String status;
        List<String> tags = new ArrayList<>();
        String size;
        List<String> dollPicture = new ArrayList<>();
        String vcrurl;
        String frontCameraUrl;
        String sideCameraUrl;
        String newFrontCameraUrl;
        String newSideCameraUrl;
        Adjust frontCameraAdjustJson;
        Adjust sideCameraAdjustJson;
        /** Every winEvery-th grab on this machine wins a doll; 0: none does. */
        int winEvery;
        transient int grabs;
    }

    static final class Feedback {
        int userId;
        String contact;
        String content;
        int type;
    }

    int nextId;
    JsonObject dicts;
    JsonElement banners;
    JsonElement bulletins;
    JsonElement areas;
    JsonElement diamondPackages;
    JsonElement signDays;
    JsonElement newUserAward;
    JsonElement invitationParam;
    JsonElement aboutUs;
    JsonElement customerServer;
    JsonElement policy;
    JsonObject appVersion;
    int expressFee;
    int freeCount;
    String miniProgramOriginalId;
    List<Machine> machines = new ArrayList<>();
    List<Member> members = new ArrayList<>();
    List<Feedback> feedback = new ArrayList<>();

    static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("game-data.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Store.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    int newId() {
        return nextId++;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    Member member(int userId) {
        for (Member m : members) if (m.userId == userId) return m;
        return null;
    }

    Member memberByMobile(String mobile) {
        for (Member m : members) if (mobile != null && mobile.equals(m.mobile)) return m;
        return null;
    }

    Machine machine(int id) {
        for (Machine m : machines) if (m.id == id) return m;
        return null;
    }

    Machine machineByNo(String machineNo) {
        for (Machine m : machines) if (m.machineNo.equals(machineNo)) return m;
        return null;
    }

    Member newMember(String userName, String mobile, String headImage) {
        Member m = new Member();
        m.userId = newId();
        m.userName = userName;
        m.mobile = mobile;
        m.password = "";
        m.gender = "";
        m.headImage = headImage;
        m.deviceNo = "";
        int code = 100000 + m.userId;
        while (memberByCode(code) != null) code++;
        m.invitationCode = code;
        members.add(m);
        return m;
    }

    Member memberByCode(int invitationCode) {
        for (Member m : members) if (m.invitationCode == invitationCode) return m;
        return null;
    }

    /** Changes the balance and writes the diamond detail line (orderType 1: in, 2: out). */
    static void credit(Member m, int diamonds, String orderName) {
        m.balance += diamonds;
        Detail d = new Detail();
        d.crtTime = now();
        d.diamonds = Math.abs(diamonds);
        d.orderName = orderName;
        d.orderType = diamonds >= 0 ? 1 : 2;
        m.details.add(0, d);
    }
}
