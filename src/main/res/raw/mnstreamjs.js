// Placeholder for the media stream bridge script that MediaStream injects into an ad's web view.
// The script (the mnstream object and the mnstream._* calls MediaStream makes) is not written yet.
