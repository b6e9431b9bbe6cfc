// Placeholder for the MRAID bridge script that MRAIDView injects into an ad's web view.
// The script (the mraid object and the mraid._* calls MRAIDView makes) is not written yet.
