// Stand-in for the mall backend's start-up endpoints: version and splash zip, malls and business models, adverts and home.
package mserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StartApi {
    public static void register(StubServer s) {
        s.on("/getAndroidVersion.bdo", StartApi::version);
        s.on("/splash/images.zip", r -> new StubServer.Raw("application/zip", splashZip(r.state())));
        s.on("/findBusinessModelAndMalls.bdo", StartApi::malls);
        s.on("/findAdvertisements.bdo", r -> r.state().list("adverts"));
        s.on("/findAdvertisementsAndImages.bdo", StartApi::home);
        s.on("/getAdvertisement.bdo", StartApi::advert);
    }

    static Object version(Req r) throws IOException {
        String app = r.need("versionNumber");
        if (r.state().obj("version") == null) throw new ApiError("NOT_FOUND", "暂无版本信息");
        JsonObject v = r.state().obj("version").deepCopy();
        boolean newer = compare(v.get("versionNum").getAsString(), app) > 0;
        v.addProperty("haveUpgrade", newer);
        v.addProperty("mustUpgrade", newer && v.has("mustUpgrade") && v.get("mustUpgrade").getAsBoolean());
        v.addProperty("zipImageSize", splashZip(r.state()).length);
        return v;
    }

    /** Compares dotted version numbers part by part (missing or non-numeric parts count as 0). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int part(String[] p, int i) {
        String d = i < p.length ? p[i].replaceAll("\\D", "") : "";
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /** The splash images: one generated PNG at the zip's root for each colour of the seed's "splashImages". */
    static byte[] splashZip(State s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            JsonArray colours = s.data.getAsJsonArray("splashImages");
            if (colours == null || colours.isEmpty()) throw new ApiError("404", "暂无启动图片");
            for (int i = 0; i < colours.size(); i++) {
                zip.putNextEntry(new ZipEntry("splash" + (i + 1) + ".png"));
                zip.write(StubServer.png(180, 320, Integer.parseInt(colours.get(i).getAsString(), 16)));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static Object malls(Req r) {
        State s = r.state();
        JsonObject o = s.obj("district").deepCopy();
        o.add("mallList", s.data.get("malls"));
        o.add("businessModelList", s.data.get("businessModels"));
        return o;
    }

    static Object home(Req r) {
        JsonObject o = r.state().obj("home").deepCopy();
        o.add("advertisementList", r.state().data.get("adverts"));
        return o;
    }

    static Object advert(Req r) {
        JsonObject a = r.state().find("adverts", r.need("advertisementId"));
        if (a == null) throw new ApiError("NOT_FOUND", "广告不存在");
        return a;
    }
}
