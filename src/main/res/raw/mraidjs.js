// The MRAID bridge that MRAIDView injects into an ad's web view: the mraid object the creative calls.
// The native side sets its state through the mraid._set*/_addFeature/_removeFeature calls and fires
// its events with mraid._fireEvent; the creative's requests go to the native side as mraid://COMMAND?k=v
// URLs (mraid._call), which MRAIDView reads in shouldOverrideUrlLoading.
(function () {
    var mraid = window.mraid = {};

    var state = "loading";
    var placementType = "inline";
    var viewable = false;
    var expandProperties = { width: 0, height: 0, useCustomClose: false, isModal: true };
    var orientationProperties = { allowOrientationChange: true, forceOrientation: "none" };
    var resizeProperties = { width: 0, height: 0, offsetX: 0, offsetY: 0, customClosePosition: "top-right", allowOffscreen: true };
    var currentPosition = { x: 0, y: 0, width: 0, height: 0 };
    var defaultPosition = { x: 0, y: 0, width: 0, height: 0 };
    var maxSize = { width: 0, height: 0 };
    var screenSize = { width: 0, height: 0 };
    var features = {};
    var listeners = {};

    function copy(object) {
        var result = {};
        for (var key in object) {
            result[key] = object[key];
        }
        return result;
    }

    // From the native side

    mraid._setState = function (value) { state = value; };
    mraid._setPlacementType = function (value) { placementType = value; };
    mraid._setIsViewable = function (value) { viewable = value; };
    mraid._setExpandSize = function (width, height) {
        expandProperties.width = width;
        expandProperties.height = height;
    };
    mraid._setExpandPropertyUseCustomClose = function (value) { expandProperties.useCustomClose = value; };
    mraid._setOrientationPropertyAllowOrientationChange = function (value) { orientationProperties.allowOrientationChange = value; };
    mraid._setOrientationPropertyForceOrientation = function (value) { orientationProperties.forceOrientation = value; };
    mraid._setResizePosition = function (x, y, width, height) {
        resizeProperties.offsetX = x;
        resizeProperties.offsetY = y;
        resizeProperties.width = width;
        resizeProperties.height = height;
    };
    mraid._setResizePropertyCustomClosePosition = function (value) { resizeProperties.customClosePosition = value; };
    mraid._setResizePropertyAllowOffscreen = function (value) { resizeProperties.allowOffscreen = value; };
    mraid._setCurrentPosition = function (x, y, width, height) { currentPosition = { x: x, y: y, width: width, height: height }; };
    mraid._setDefaultPosition = function (x, y, width, height) { defaultPosition = { x: x, y: y, width: width, height: height }; };
    mraid._setMaxSize = function (width, height) { maxSize = { width: width, height: height }; };
    mraid._setScreenSize = function (width, height) { screenSize = { width: width, height: height }; };
    mraid._addFeature = function (feature) { features[feature] = true; };
    mraid._removeFeature = function (feature) { delete features[feature]; };

    // Calls the event's listeners with the arguments that follow its name.
    mraid._fireEvent = function (event) {
        var args = Array.prototype.slice.call(arguments, 1);
        var list = (listeners[event] || []).slice();
        for (var i = 0; i < list.length; i++) {
            list[i].apply(null, args);
        }
    };

    // To the native side: each call loads mraid://COMMAND?k=v in a frame that is removed at once.
    mraid._call = function (command, parameters) {
        var query = [];
        for (var key in parameters || {}) {
            query.push(encodeURIComponent(key) + "=" + encodeURIComponent(String(parameters[key])));
        }
        var frame = document.createElement("iframe");
        frame.setAttribute("src", "mraid://" + command + (query.length ? "?" + query.join("&") : ""));
        document.documentElement.appendChild(frame);
        document.documentElement.removeChild(frame);
    };

    // The creative's API

    mraid.getVersion = function () { return "2.0"; };
    mraid.addEventListener = function (event, listener) {
        (listeners[event] = listeners[event] || []).push(listener);
    };
    mraid.removeEventListener = function (event, listener) {
        if (!listener) {
            delete listeners[event];
            return;
        }
        var list = listeners[event] || [];
        for (var i = list.length - 1; i >= 0; i--) {
            if (list[i] === listener) {
                list.splice(i, 1);
            }
        }
    };
    mraid.getState = function () { return state; };
    mraid.getPlacementType = function () { return placementType; };
    mraid.isViewable = function () { return viewable; };
    mraid.supports = function (feature) { return features[feature] === true; };
    mraid.getCurrentPosition = function () { return copy(currentPosition); };
    mraid.getDefaultPosition = function () { return copy(defaultPosition); };
    mraid.getMaxSize = function () { return copy(maxSize); };
    mraid.getScreenSize = function () { return copy(screenSize); };

    mraid.getExpandProperties = function () { return copy(expandProperties); };
    mraid.setExpandProperties = function (properties) {
        for (var key in properties) {
            expandProperties[key] = properties[key];
        }
        mraid._call("expandProperties", {
            width: expandProperties.width,
            height: expandProperties.height,
            useCustomClose: expandProperties.useCustomClose
        });
    };
    mraid.useCustomClose = function (value) { mraid.setExpandProperties({ useCustomClose: value }); };

    mraid.getOrientationProperties = function () { return copy(orientationProperties); };
    mraid.setOrientationProperties = function (properties) {
        for (var key in properties) {
            orientationProperties[key] = properties[key];
        }
        mraid._call("orientationProperties", orientationProperties);
    };

    mraid.getResizeProperties = function () { return copy(resizeProperties); };
    mraid.setResizeProperties = function (properties) {
        for (var key in properties) {
            resizeProperties[key] = properties[key];
        }
        mraid._call("resizeProperties", resizeProperties);
    };

    mraid.open = function (url) { mraid._call("open", { url: url }); };
    mraid.close = function () { mraid._call("close"); };
    mraid.expand = function (url) { mraid._call("expand", url ? { url: url } : {}); };
    mraid.resize = function () { mraid._call("resize"); };
})();
