/*
 * Stand-in of the Abra Portal, the REST service this library calls: a small working replacement that
 * keeps everything in memory, on the JDK's own HTTP server, bound to a free loopback port. It serves the
 * paths the services call and answers {"data": …} or {"message": …}; a refused call gets a status and
 * {"message": …, "description": …}: 401 for a missing or unknown bearer token, 403 when
 * X-Organisation-Identifier names no organisation it holds, 404 for an unknown id, 422 for a missing or
 * empty required field. Sign-in is not rebuilt: its own calls add an account and an app to a team.
 */
package ai.abra.portal

import ai.abra.api.model.enums.Platform
import ai.abra.api.model.enums.ReportState
import ai.abra.api.model.enums.Rule
import ai.abra.api.model.enums.Vendor
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID

class Portal : AutoCloseable {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The address to give AbraAPI.host. */
    val url = "http://${server.address.hostString}:${server.address.port}"

    /** Uploaded files by the name that results give in their screenshots. */
    val files = mutableMapOf<String, ByteArray>()

    /** Addresses that asked for a password reset mail. */
    val resetMails = mutableListOf<String>()

    private class Item(val kind: String, val parent: String?, val owner: String?, val fields: MutableMap<String, Any?>)

    private class Refusal(val status: Int, message: String, val description: String) : Exception(message)

    private class Call(val ids: List<String>, val query: Map<String, String>, val fields: Map<String, Any?>, val files: List<Part>, val user: Item?)

    private class Part(val name: String, val fileName: String?, val data: ByteArray)

    private val accounts = mutableMapOf<String, Item>()
    private val items = linkedMapOf<String, Item>()

    private val routes: List<Triple<String, Regex, Call.() -> Any>> = listOf(
        route("GET /v1/user") { user!!.fields },
        route("GET /v1/rules") { Vendor.values().map(::vendor) },
        route("POST /v1/organisations") {
            add("organisations", null, user, "name" to required("name"), "icon" to "", "has_active_subscription" to false, "is_admin" to true)
        },
        route("POST /v1/auth/forgot-password") {
            resetMails += required("email")
            Message("We have emailed your password reset link.")
        },
        route("POST /v1/organisations/{id}/teams") { add("teams", find("organisations").fields["id"], user, "name" to required("name")) },
        route("GET /v1/organisations/{id}/teams") { children("teams", find("organisations")) },
        route("GET /v1/teams/{id}/apps") { children("apps", find("teams")) },
        route("POST /v1/apps/{id}/reports") {
            val app = find("apps")
            add("reports", app.fields["id"], user, "name" to required("name"), "team_id" to required("team_id"), "source" to required("source"),
                "priority" to fields["priority"], "test_device" to fields["test_device"], "os_version" to fields["os_version"],
                "snapshot" to fields["snapshot"], "state" to ReportState.OPEN.id)
        },
        route("GET /v1/apps/{id}/reports") {
            children("reports", find("apps")).filter { query["team_id"].let { teamId -> teamId == null || it["team_id"] == teamId } }
        },
        route("GET /v1/users/reports") { items.values.filter { it.kind == "reports" && it.owner == user!!.fields["id"] }.map(::render) },
        route("POST /v1/reports/{id}/update") { update(find("reports"), "name", "state") },
        route("DELETE /v1/reports/{id}/delete") { delete(find("reports"), "Report deleted.") },
        route("POST /v1/reports/{id}/screens") {
            add("screens", find("reports").fields["id"], user, "name" to required("name"), "path" to fields["path"], "classname" to fields["classname"])
        },
        route("GET /v1/reports/{id}/screens") { children("screens", find("reports")) },
        route("GET /v1/screens/{id}") { render(find("screens")) },
        route("POST /v1/screens/{id}/update") { update(find("screens"), "name", "path") },
        route("DELETE /v1/screens/{id}/delete") { delete(find("screens"), "Screen deleted.") },
        route("POST /v1/screens/{id}/results") {
            val screen = find("screens")
            addResult(screen, fields, store(files.filter { it.name == "screenshots[]" }).values.toList())
        },
        route("GET /v1/screens/{id}/results") { children("results", find("screens")) },
        route("POST /v1/screens/{id}/results/bulk") {
            val screen = find("screens")
            val stored = store(files)
            @Suppress("UNCHECKED_CAST")
            val results = json.fromJson(required("results")) as List<Map<String, Any?>>
            results.forEach { result ->
                val mappings = (result["metadata"] as? Map<*, *>)?.get("mappings") as? List<*> ?: emptyList<Any>()
                val screenshots = mappings.mapNotNull { (it as Map<*, *>)["screenshot_file"] }.distinct().map {
                    stored[it] ?: throw Refusal(422, "The given data was invalid.", "The file $it was not uploaded.")
                }
                addResult(screen, result, screenshots)
            }
            Message("${results.size} results created.")
        },
        route("GET /v1/results/{id}") { render(find("results")) },
        route("DELETE /v1/results/{id}/delete") { delete(find("results"), "Result deleted.") },
    )

    init {
        server.createContext("/") { exchange -> exchange.use { respond(it) } }
        server.start()
    }

    override fun close() = server.stop(0)

    /** Adds an account, as signing up would, and answers its bearer token. */
    fun addAccount(name: String, email: String): String {
        val token = UUID.randomUUID().toString()
        val now = Instant.now().toString()
        accounts[token] = Item("users", null, null, mutableMapOf("created_at" to now, "updated_at" to now, "id" to UUID.randomUUID().toString(),
            "name" to name, "email" to email, "administrator" to false, "token" to token, "email_verified_at" to now))
        return token
    }

    /** Adds an app to a team, as the Portal's own pages would, and answers its id. */
    fun addApp(teamId: String, name: String, identifier: String, platform: Platform): String =
        add("apps", teamId, null, "name" to name, "icon" to "", "identifier" to identifier, "platform" to platform.id)["id"] as String

    private fun route(pattern: String, handle: Call.() -> Any): Triple<String, Regex, Call.() -> Any> {
        val (method, path) = pattern.split(" ")
        return Triple(method, Regex(path.replace("{id}", "([^/]+)")), handle)
    }

    private fun respond(exchange: HttpExchange) {
        val (status, body) = try {
            val path = exchange.requestURI.path
            val route = routes.firstOrNull { it.first == exchange.requestMethod && it.second.matches(path) }
                ?: throw Refusal(404, "Not found.", "No route for ${exchange.requestMethod} $path.")
            val user = if (path == "/v1/auth/forgot-password") null else authenticate(exchange)
            val (fields, files) = read(exchange)
            val query = exchange.requestURI.rawQuery?.split("&")?.associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
            } ?: emptyMap()
            val answer = route.third(Call(route.second.matchEntire(path)!!.groupValues.drop(1), query, fields, files, user))
            200 to if (answer is Message) mapOf("message" to answer.text) else mapOf("data" to answer)
        } catch (refusal: Refusal) {
            refusal.status to mapOf("message" to refusal.message, "description" to refusal.description)
        }
        val bytes = json.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun authenticate(exchange: HttpExchange): Item {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val user = accounts[token] ?: throw Refusal(401, "Unauthenticated.", "A valid bearer token is required.")
        val organisation = exchange.requestHeaders.getFirst("X-Organisation-Identifier")
        if (organisation != null && items[organisation]?.kind != "organisations") {
            throw Refusal(403, "This action is unauthorized.", "The organisation '$organisation' is not known.")
        }
        return user
    }

    /** Reads a JSON body, or a multipart one into its form fields and its files. */
    private fun read(exchange: HttpExchange): Pair<Map<String, Any?>, List<Part>> {
        val body = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        if (type.startsWith("application/json")) {
            @Suppress("UNCHECKED_CAST")
            return (json.fromJson(String(body)) as Map<String, Any?>) to emptyList()
        }
        if (!type.startsWith("multipart/form-data")) return emptyMap<String, Any?>() to emptyList()
        // ISO-8859-1 maps each byte to one char, so file bytes come through the split unchanged
        val parts = String(body, Charsets.ISO_8859_1).split("--" + type.substringAfter("boundary=").trim('"')).mapNotNull { raw ->
            val head = raw.substringBefore("\r\n\r\n")
            val name = Regex("""name="([^"]*)"""").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("""filename="([^"]*)"""").find(head)?.groupValues?.get(1)
            Part(name, fileName, raw.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
        val (files, fields) = parts.partition { it.fileName != null }
        return fields.associate { it.name to String(it.data) } to files
    }

    private fun store(parts: List<Part>): Map<String, String> {
        val upload = UUID.randomUUID().toString()
        return parts.associate { part -> part.fileName!! to "$upload/${part.fileName}".also { files[it] = part.data } }
    }

    private class Message(val text: String)

    private fun Map<String, Any?>.required(name: String): String = (this[name] as? String)?.takeIf { it.isNotEmpty() }
        ?: throw Refusal(422, "The $name field is required.", "The request has no $name.")

    private fun Call.required(name: String): String = fields.required(name)

    private fun Call.find(kind: String): Item = items[ids[0]]?.takeIf { it.kind == kind }
        ?: throw Refusal(404, "Not found.", "No ${kind.removeSuffix("s")} has the id '${ids[0]}'.")

    private fun children(kind: String, parent: Item) =
        items.values.filter { it.kind == kind && it.parent == parent.fields["id"] }.map(::render)

    private fun add(kind: String, parent: Any?, owner: Item?, vararg fields: Pair<String, Any?>): Map<String, Any?> {
        val id = UUID.randomUUID().toString()
        val now = Instant.now().toString()
        val item = Item(kind, parent as String?, owner?.fields?.get("id") as String?, mutableMapOf("created_at" to now, "updated_at" to now, "id" to id, *fields))
        items[id] = item
        return render(item)
    }

    private fun Call.addResult(screen: Item, result: Map<String, Any?>, screenshots: List<String>): Map<String, Any?> {
        val rule = Rule.values().firstOrNull { it.id == result.required("rule") }
            ?: throw Refusal(422, "The selected rule is invalid.", "No rule has the id '${result["rule"]}'.")
        return add("results", screen.fields["id"], user, "rule" to rule.name, "type" to result.required("type"),
            "description" to result.required("description"), "source" to result.required("source"), "screenshots" to screenshots)
    }

    private fun Call.update(item: Item, vararg names: String): Map<String, Any?> {
        names.filter { fields.containsKey(it) }.forEach { item.fields[it] = fields[it] }
        item.fields["updated_at"] = Instant.now().toString()
        return render(item)
    }

    private fun delete(item: Item, text: String): Message {
        items.remove(item.fields["id"])
        items.values.filter { it.parent == item.fields["id"] }.forEach { delete(it, text) }
        return Message(text)
    }

    private fun render(item: Item): Map<String, Any?> {
        val id = item.fields["id"]
        val extra = when (item.kind) {
            "reports" -> mapOf(
                "app" to render(items.getValue(item.parent!!)),
                "results" to items.values.filter { it.kind == "results" && items[it.parent!!]?.parent == id }
                    .groupingBy { it.fields["type"] as String }.eachCount()
            )
            "results" -> mapOf("rule" to rule(Rule.valueOf(item.fields["rule"] as String)))
            else -> emptyMap()
        }
        return item.fields + extra + ("links" to mapOf("self" to "$url/v1/${item.kind}/$id"))
    }

    private fun rule(rule: Rule) = mapOf(
        "created_at" to EPOCH, "updated_at" to EPOCH, "id" to rule.id, "name" to rule.title,
        "description" to "${rule.title} of each element.", "status" to "available"
    )

    private fun vendor(vendor: Vendor) = mapOf(
        "created_at" to EPOCH, "updated_at" to EPOCH, "id" to vendor.id, "name" to vendor.title,
        "description" to "Rules that ${vendor.title} checks.",
        "platform" to (if (vendor == Vendor.APPLE) Platform.IOS else Platform.ANDROID).id,
        "rules" to vendor.rules().map(::rule)
    )

    private companion object {
        const val EPOCH = "1970-01-01T00:00:00Z"
    }
}
