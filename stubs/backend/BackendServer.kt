// Stand-in for the delivery back end (the REST API under /line/ that RetrofitRequests and the SDK's brand call use):
// a JDK HTTP server on a free loopback port, in-memory state seeded from /backend/seed.json, Firebase flags written
// to the Firebase Realtime Database stand-in.
package backend

import com.google.firebase.database.FirebaseDatabase
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.UUID

/** Records as the app reads them; tasks and orders point at drivers by driver_id. */
class State {
    var brands = ArrayList<JsonObject>()
    var countries = ArrayList<JsonObject>()
    var payment_methods = ArrayList<JsonObject>()
    var drivers = ArrayList<JsonObject>()
    var orders = ArrayList<JsonObject>()
    var tasks = ArrayList<JsonObject>()
    var notifications = ArrayList<JsonObject>()
    var reviews = ArrayList<JsonObject>()
    var billing = ArrayList<JsonObject>()
    var cod = ArrayList<JsonObject>()
    /** jwt → driver */
    var sessions = HashMap<String, JsonObject>()
    /** order id → last proof-of-action image */
    var proofs = HashMap<Int, ByteArray>()
}

class BackendServer(val state: State = gson.fromJson(State::class.java.getResource("/backend/seed.json")!!.readText(), State::class.java)) {

    private class Fail(val code: Int, val en: String, val ar: String) : Exception(en)

    private var server: HttpServer? = null

    fun start(): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/line/") { handle(it) }
        s.start()
        server = s
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
    }

    /** A dispatcher gives the driver an order: pending pickup and drop-off tasks, and a reload flag for the app. */
    fun assign(orderId: Int, driverId: Int) = synchronized(state) {
        order(orderId).apply { addProperty("driver_id", driverId); addProperty("status_id", PENDING) }
        var index = state.tasks.filter { it.int("driver_id") == driverId }.maxOfOrNull { it.int("index")!! } ?: 0
        listOf("pickup", "dropoff").forEach { type ->
            state.tasks += JsonObject().apply {
                addProperty("id", nextId(state.tasks)); addProperty("order_id", orderId); addProperty("driver_id", driverId)
                addProperty("type", type); addProperty("status", "pending"); addProperty("index", ++index)
                addProperty("start_at", now()); addProperty("end_at", now())
            }
        }
        ref("drivers", driverId, "trigger_reload").setValue(System.currentTimeMillis())
    }

    /** The customer paid through the payment link: the order is paid and the app gets the order's message. */
    fun customerPaid(orderId: Int) = synchronized(state) {
        val o = order(orderId)
        o.add("payment", state.payment_methods.first { it.int("id") == PAID }.deepCopy())
        o.addProperty("payment_method", o.getAsJsonObject("payment").str("name"))
        ref("branches", o.getAsJsonObject("location_address").int("id")!!, orderId).setValue(
            mapOf("app_trigger" to 1, "message" to mapOf("en" to "Order #$orderId was paid online", "ar" to "تم دفع الطلب #$orderId إلكترونيا"))
        )
    }

    private fun handle(ex: HttpExchange) {
        val (code, reply) = try {
            200 to synchronized(state) { route(ex) }
        } catch (e: Exception) {
            (e as? Fail ?: Fail(400, "Bad request", "طلب غير صالح")).let { it.code to msg(it.en, it.ar) }
        }
        val bytes = reply as? ByteArray ?: gson.toJson(reply).toByteArray()
        ex.responseHeaders.add("Content-Type", if (reply is ByteArray) "image/png" else "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): Any {
        val path = ex.requestURI.path.removePrefix("/line/").split('/')
        val arg = path.getOrNull(1)?.toIntOrNull()
        val query = ex.requestURI.rawQuery?.split('&')?.associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }.orEmpty()
        val raw = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val parts = if (type.startsWith("multipart/")) multipart(raw, type) else emptyMap()
        val body = if (parts.isEmpty()) gson.fromJson(String(raw, Charsets.UTF_8), JsonObject::class.java) ?: JsonObject() else JsonObject()
        when (path[0]) {
            "brand" -> return state.brands.find { it.str("api_key") == ex.requestHeaders.getFirst("api_key") }
                ?: throw Fail(401, "Unknown api key", "مفتاح التطبيق غير معروف")
            "country_list" -> return state.countries.map { c -> c.deepCopy().apply { addProperty("flag", "http://${ex.requestHeaders.getFirst("Host")}/line/${c.str("flag")}") } }
            "flags" -> return FLAG.takeIf { state.countries.any { it.str("flag") == path.joinToString("/") } } ?: throw notFound()
            "login" -> return login(body)
        }
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val d = token?.let { state.sessions[it] } ?: throw Fail(401, "Please log in again", "يرجى تسجيل الدخول مجددا")
        val id = d.int("driver_id")
        val mine = state.orders.filter { it.int("driver_id") == id }
        return when (path[0]) {
            "dashboard" -> JsonObject().apply {
                addProperty("active_orders", mine.count { it.int("status_id") in ACTIVE })
                addProperty("delivered_orders", mine.count { it.int("status_id") == DELIVERED })
                addProperty("failed_orders", mine.count { it.int("status_id") == FAILED })
            }
            "notification_list" -> page(state.notifications.filter { it.int("driver_id") == id }.sortedByDescending { it.str("created_at") }, body)
            "see_notification" -> {
                val n = state.notifications.find { it.int("id") == arg && it.int("driver_id") == id } ?: throw notFound()
                n.addProperty("seen", 1)
                msg("Seen", "تمت القراءة")
            }
            "history_list" -> page(mine.filter { it.int("status_id") == DELIVERED }.sortedByDescending { it.str("updated_at") }, body)
            "logout" -> {
                state.sessions.remove(token)
                online(d, 0, "Logged out", "تم تسجيل الخروج")
            }
            "refresh_fcm_token" -> d.save("fcm_token", body.str("fcm_token"), "Token saved", "تم حفظ الرمز")
            "update_sns_endpoint" -> d.save("sns_arn", body.str("sns_arn"), "Endpoint saved", "تم حفظ العنوان")
            "my_info" -> user(d, token!!)
            "change_password" -> {
                if (body.str("old_password") != d.str("password")) throw Fail(400, "Old password is incorrect", "كلمة المرور القديمة غير صحيحة")
                d.save("password", body.str("new_password"), "Password changed", "تم تغيير كلمة المرور")
            }
            "rating" -> {
                val reviews = state.reviews.filter { it.int("driver_id") == id }.sortedByDescending { it.str("created_at") }
                JsonObject().apply {
                    addProperty("overall", if (reviews.isEmpty()) 0.0 else Math.round(reviews.map { it.dbl("rate") }.average() * 10) / 10.0)
                    add("reviews", array(reviews))
                }
            }
            "billing" -> state.billing.filter { it.int("driver_id") == id }.sortedByDescending { it.str("date") }.let { rows ->
                page(rows, body).apply {
                    addProperty("balance", round(rows.sumOf { it.dbl("driver_fees") }))
                    addProperty("balance_after_tax", round(rows.sumOf { it.dbl("balance_after_tax") }))
                }
            }
            "cod" -> {
                val from = query["from_date"]?.let(::day)
                val to = query["to_date"]?.let(::day)
                val rows = state.cod.filter {
                    it.int("driver_id") == id && (query["client_id"] == null || it.int("client_id").toString() == query["client_id"]) &&
                        (from == null || it.str("date")!!.take(10) >= from) && (to == null || it.str("date")!!.take(10) <= to)
                }.sortedByDescending { it.str("date") }
                page(rows, body, "history").apply {
                    addProperty("orders", rows.count { it.int("order_id") != null })
                    addProperty("balance", round(rows.sumOf { it.dbl("amount") }))
                }
            }
            "cod_clients" -> JsonObject().apply {
                state.cod.filter { it.int("driver_id") == id }.forEach { c ->
                    add(c.int("client_id").toString(), JsonObject().apply { add("id", c["client_id"]); add("name", c["name"]) })
                }
            }
            "driver_tasks" -> tasks(id, "pending", "active").sortedBy { it.int("index") }.map(::withOrder)
            "failed_task_list" -> tasks(id, "active").filter { order(it.int("order_id")).int("status_id") == FAILED }.map(::withOrder)
            "received_order" -> {
                val ids = body.getAsJsonArray("order_ids").map { it.asInt }
                tasks(id, "pending").filter { it.int("order_id") in ids }.forEach { order(it.int("order_id")).add("received_at", body["received_at"]) }
                msg("Received", "تم الاستلام")
            }
            "online" -> online(d, 1, "You are online", "أنت متصل الآن")
            "go_offline" -> online(d, 0, "You are offline", "أنت غير متصل الآن")
            "accept_all" -> {
                val ids = body.getAsJsonArray("order_ids").map { it.asInt }
                val pending = tasks(id, "pending").filter { it.int("order_id") in ids }
                if (ids.isEmpty() || ids.any { o -> pending.none { it.int("order_id") == o } })
                    throw Fail(400, "These orders are no longer waiting for you", "هذه الطلبات لم تعد بانتظارك")
                pending.forEach { it.addProperty("status", "active") }
                ids.forEach { order(it).addProperty("status_id", ACTIVE[0]) }
                msg("Orders accepted", "تم قبول الطلبات")
            }
            "reject_order" -> {
                val pending = tasks(id, "pending").filter { it.int("order_id") == arg }.ifEmpty { throw notFound() }
                pending.forEach { it.addProperty("status", "cancelled") }
                order(arg).addProperty("status_id", CANCELLED)
                msg("Order rejected", "تم رفض الطلب")
            }
            "update" -> update(d, parts.mapValues { String(it.value, Charsets.UTF_8) }, parts["image"])
            "update_order_value" -> own(mine, body.int("order_id")).save("value", body.str("value"), "Order value saved", "تم حفظ قيمة الطلب")
            "update_phone_number" -> {
                mine.map { it.getAsJsonObject("customer") }.filter { it.int("id") == body.int("customer_id") }.ifEmpty { throw notFound() }
                    .forEach { it.addProperty("phone", body.str("phone")) }
                msg("Customer phone saved", "تم حفظ هاتف العميل")
            }
            "send_payment_link" -> {
                val o = own(mine, arg)
                if (o.getAsJsonObject("payment").int("id") != PAYMENT_LINK)
                    throw Fail(400, "The order is not paid by payment link", "طريقة دفع الطلب ليست رابط دفع")
                o.save("payment_link", "https://pay.delivery.example/orders/$arg/${UUID.randomUUID()}", "Payment link sent", "تم إرسال رابط الدفع")
            }
            "update_payment_method" -> {
                val method = state.payment_methods.find { it.int("id") == body.int("payment_method_id") } ?: throw notFound()
                val o = own(mine, arg)
                o.add("payment", method.deepCopy())
                o.save("payment_method", method.str("name"), "Payment method changed", "تم تغيير طريقة الدفع")
            }
            "sort_tasks" -> {
                val ids = body.getAsJsonArray("tasks").map { it.asInt }
                val active = tasks(id, "active").filter { order(it.int("order_id")).int("status_id") != FAILED }.associateBy { it.int("id")!! }
                if (ids.sorted() != active.keys.sorted()) throw Fail(400, "Your tasks have changed, please reload", "تغيرت مهامك، يرجى التحديث")
                ids.forEachIndexed { i, t ->
                    val task = active.getValue(t)
                    if (task.str("type") != "dropoff" && ids.take(i).any { active.getValue(it).int("order_id") == task.int("order_id") })
                        throw Fail(400, "A pickup must come before its drop-off", "يجب أن يسبق الاستلام التسليم")
                }
                ids.forEachIndexed { i, t -> active.getValue(t).addProperty("index", i + 1) }
                msg("Tasks sorted", "تم ترتيب المهام")
            }
            else -> throw notFound()
        }
    }

    private fun login(body: JsonObject): JsonObject {
        val d = state.drivers.find { it.str("phone") == body.str("phone") && it.str("password") == body.str("password") }
            ?: return JsonObject().apply { addProperty("id", -1) }
        val token = UUID.randomUUID().toString()
        state.sessions[token] = d
        listOf("fcm_token", "version", "device_id").forEach { d.add(it, body[it]) }
        ref("drivers", d.int("driver_id")!!, "device_id").setValue(body.str("device_id"))
        return user(d, token)
    }

    /** Location push, status step (pickup → picked → arrived → delivered), fail (20) or continue (21), proof of action. */
    private fun update(d: JsonObject, text: Map<String, String>, image: ByteArray?): JsonObject {
        text["lat"]?.let { d.addProperty("lat", it) }
        text["lng"]?.let { d.addProperty("lng", it) }
        val status = text["order_status_id"]?.toInt()
        val id = d.int("driver_id")
        // A fail names no order: it fails the driver's current one (first by index among the active orders).
        val orderId = text["order_id"]?.toInt() ?: if (status == FAILED)
            tasks(id, "active").filter { order(it.int("order_id")).int("status_id") in ACTIVE }.minByOrNull { it.int("index")!! }
                ?.int("order_id") ?: throw Fail(400, "No active order", "لا يوجد طلب نشط")
        else return msg("Location saved", "تم حفظ الموقع")
        val o = own(state.orders.filter { it.int("driver_id") == id }, orderId)
        val current = o.int("status_id")!!
        when {
            status == FAILED -> {
                if (current !in ACTIVE) throw Fail(400, "This order cannot fail now", "لا يمكن إفشال هذا الطلب الآن")
                o.addProperty("previous_status_id", current)
                o.addProperty("status_id", FAILED)
            }
            status == CONTINUE -> {
                if (current != FAILED) throw Fail(400, "This order has not failed", "هذا الطلب لم يفشل")
                o.add("status_id", o.remove("previous_status_id"))
            }
            status in FLOW && current in FLOW && FLOW.indexOf(status) > FLOW.indexOf(current) -> {
                o.addProperty("status_id", status)
                o.addProperty("updated_at", now())
                tasks(id, "active").filter { it.int("order_id") == orderId && (status == DELIVERED || it.str("type") != "dropoff" && FLOW.indexOf(status) >= FLOW.indexOf(PICKED)) }
                    .forEach { it.addProperty("status", "completed") }
                if (status == DELIVERED) delivered(d, o)
            }
        }
        text["poa_code"]?.let { o.addProperty("poa_code", it) }
        image?.let { state.proofs[orderId] = it }
        return msg("Order updated", "تم تحديث الطلب")
    }

    /** The driver's share of the fees goes to billing; cash the driver collected goes to COD under the pickup client. */
    private fun delivered(d: JsonObject, o: JsonObject) {
        val share = round(o.dbl("fees") * d.dbl("driver_share"))
        state.billing += JsonObject().apply {
            addProperty("id", nextId(state.billing)); add("driver_id", d["driver_id"]); add("order_id", o["id"])
            add("delivery_fees", o["fees"]); addProperty("driver_fees", share); addProperty("balance_after_tax", round(share * (1 - d.dbl("tax"))))
            add("paid", o["paid"]); addProperty("date", now()); addProperty("type", "order")
        }
        val value = if (o.getAsJsonObject("payment").int("id") == PAID) 0.0 else o.str("value")?.toDoubleOrNull() ?: 0.0
        val amount = value + if (o.int("paid") == 1) 0.0 else if (o.dbl("collection_amount") == 0.0) o.dbl("fees") else o.dbl("collection_amount")
        if (amount > 0) state.cod += JsonObject().apply {
            val client = o.getAsJsonObject("location")
            addProperty("id", nextId(state.cod)); add("driver_id", d["driver_id"]); add("client_id", client["id"]); add("order_id", o["id"])
            addProperty("amount", round(amount)); add("name", client["name"]); addProperty("date", now())
        }
    }

    private fun online(d: JsonObject, value: Int, en: String, ar: String): JsonObject {
        d.addProperty("online", value)
        ref("drivers", d.int("driver_id")!!, "online").setValue(value)
        return msg(en, ar)
    }

    private fun order(id: Int?) = state.orders.first { it.int("id") == id }

    private fun own(mine: List<JsonObject>, id: Int?) = mine.find { it.int("id") == id } ?: throw notFound()

    private fun tasks(driverId: Int?, vararg status: String) = state.tasks.filter { it.int("driver_id") == driverId && it.str("status") in status }

    private fun withOrder(task: JsonObject) = task.deepCopy().apply { add("order", order(task.int("order_id"))) }

    private fun user(d: JsonObject, token: String) = JsonObject().apply {
        listOf("id", "driver_id", "first_name", "last_name", "email", "phone", "fcm_token", "photo", "sns_arn").forEach { k -> d[k]?.let { add(k, it) } }
        addProperty("jwt_token", token)
    }

    /** MasterPagingBody's page (from 1) of [PAGE_SIZE] rows; the app stops at an empty page. */
    private fun page(rows: List<JsonObject>, body: JsonObject, key: String = "data") = JsonObject().apply {
        add(key, array(rows.drop(((body.int("page") ?: 1) - 1) * PAGE_SIZE).take(PAGE_SIZE)))
    }

    private fun multipart(raw: ByteArray, type: String): Map<String, ByteArray> {
        val boundary = "--" + type.substringAfter("boundary=").trim('"')
        return String(raw, Charsets.ISO_8859_1).split(boundary).drop(1).dropLast(1).associate { part ->
            val (head, data) = part.removePrefix("\r\n").split("\r\n\r\n", limit = 2)
            Regex("name=\"([^\"]*)\"").find(head)!!.groupValues[1] to data.removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }

    private fun JsonObject.save(key: String, value: String?, en: String, ar: String): JsonObject {
        addProperty(key, value)
        return msg(en, ar)
    }

    companion object {
        private val gson = GsonBuilder().serializeNulls().create()
        const val PENDING = 2
        const val PICKED = 6
        const val DELIVERED = 9
        const val CANCELLED = 10
        const val FAILED = 20
        const val CONTINUE = 21
        /** Order statuses of StatusEnum.getOrderState() after acceptance: on the way, at pickup, picked, at drop-off, delivered. */
        val FLOW = listOf(4, 16, PICKED, 8, DELIVERED)
        val ACTIVE = FLOW - DELIVERED
        const val PAYMENT_LINK = 2
        const val PAID = 3
        const val PAGE_SIZE = 10

        private fun JsonObject.int(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asInt
        private fun JsonObject.str(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString
        private fun JsonObject.dbl(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asDouble ?: 0.0

        private fun msg(en: String, ar: String) = JsonObject().apply {
            add("message", JsonObject().apply { addProperty("en", en); addProperty("ar", ar) })
        }

        private fun notFound() = Fail(404, "Not found", "غير موجود")

        /** A small solid-colour PNG, the image of every country's flag. */
        private val FLAG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGM4J6gGQQxwFgBBMAYfFasOtAAAAABJRU5ErkJggg==")

        private fun array(rows: List<JsonObject>) = JsonArray().apply { rows.forEach(::add) }
        private fun nextId(rows: List<JsonObject>) = (rows.maxOfOrNull { it.int("id") ?: 0 } ?: 0) + 1
        private fun round(value: Double) = Math.round(value * 100) / 100.0
        private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date())
        /** The app's filter date ("dd/MM/yyyy kk:mm") as the day of the records' dates. */
        private fun day(date: String) = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(date)!!)
        private fun ref(vararg path: Any) = path.fold(FirebaseDatabase.getInstance().reference) { r, p -> r.child(p.toString()) }
    }
}
