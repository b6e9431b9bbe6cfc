// The media stream bridge that MediaStream injects into an ad's web view: the mnstream object with which
// a creative plays a live stream under the page. Its requests go to the native side as
// mnstream://COMMAND?k=v URLs, which MediaStream reads in shouldOverrideUrlLoading (timeouts in
// milliseconds, 0 for none); the native side reports through mnstream._on*, which call the creative's
// handlers mnstream.onopen, onfailed, onidletimeout, onerror and onclose.
(function () {
    var mnstream = window.mnstream = {};

    function call(command, parameters) {
        var query = [];
        for (var key in parameters || {}) {
            if (parameters[key] !== undefined && parameters[key] !== null) {
                query.push(encodeURIComponent(key) + "=" + encodeURIComponent(String(parameters[key])));
            }
        }
        var frame = document.createElement("iframe");
        frame.setAttribute("src", "mnstream://" + command + (query.length ? "?" + query.join("&") : ""));
        document.documentElement.appendChild(frame);
        document.documentElement.removeChild(frame);
    }

    mnstream.open = function (url, connectTimeout, idleTimeout) {
        call("open", { url: url, ct: connectTimeout || 0, it: idleTimeout || 0 });
    };
    // Without a url the native side reconnects to the last one.
    mnstream.reconnect = function (url, connectTimeout, idleTimeout) {
        call("reconnect", { url: url, ct: connectTimeout || 0, it: idleTimeout || 0 });
    };
    mnstream.close = function () { call("close"); };
    // The video's place on the page in CSS pixels; rotation is the page's window.orientation (0, 90, -90,
    // 180), scaleMode the video's orientation mode (1 to 4) as the native side takes them.
    mnstream.position = function (x, y, width, height, rotation, scaleMode) {
        call("position", { x: x, y: y, w: width, h: height, uo: rotation || 0, vo: scaleMode || 0 });
    };
    mnstream.mute = function () { call("mute"); };
    mnstream.unmute = function () { call("unmute"); };

    function handler(name) {
        return function () {
            if (typeof mnstream[name] === "function") {
                mnstream[name]();
            }
        };
    }
    mnstream._onopen = handler("onopen");
    mnstream._onfailed = handler("onfailed");
    mnstream._onidletimeout = handler("onidletimeout");
    mnstream._onerror = handler("onerror");
    mnstream._onclose = handler("onclose");
})();
