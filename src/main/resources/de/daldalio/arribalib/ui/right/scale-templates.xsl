<?xml version="1.0" encoding="UTF-8"?>
<!-- Common drawing of all scales: a <scale max="n" value="v"> with title, end texts and text
     lines becomes an SVG of a 0..max bar with a marker at the value; a <splash> is shown in place
     of the bar. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns="http://www.w3.org/2000/svg">

	<xsl:template match="/scale">
		<xsl:variable name="left" select="40"/>
		<xsl:variable name="width" select="420"/>
		<svg width="500" height="620" viewBox="0 0 500 620" font-family="sans-serif" font-size="16">
			<text x="{$left}" y="50" font-size="22" font-weight="bold"><xsl:value-of select="title"/></text>
			<xsl:choose>
				<xsl:when test="splash">
					<xsl:for-each select="splash/line">
						<text x="{$left}" y="{100 + 26 * position()}"><xsl:value-of select="."/></text>
					</xsl:for-each>
				</xsl:when>
				<xsl:otherwise>
					<rect x="{$left}" y="100" width="{$width}" height="30" fill="#eeeeee" stroke="#888888"/>
					<xsl:if test="@value">
						<rect x="{$left}" y="100" width="{$width * @value div @max}" height="30" fill="#cc6633"/>
						<text x="{$left + $width * @value div @max}" y="90" text-anchor="middle" font-weight="bold">
							<xsl:value-of select="@value"/>
						</text>
					</xsl:if>
					<text x="{$left}" y="155">0</text>
					<text x="{$left + $width}" y="155" text-anchor="end"><xsl:value-of select="@max"/></text>
					<text x="{$left}" y="175" font-size="12"><xsl:value-of select="minText"/></text>
					<text x="{$left + $width}" y="175" font-size="12" text-anchor="end"><xsl:value-of select="maxText"/></text>
					<xsl:for-each select="line">
						<text x="{$left}" y="{210 + 26 * position()}"><xsl:value-of select="."/></text>
					</xsl:for-each>
				</xsl:otherwise>
			</xsl:choose>
		</svg>
	</xsl:template>

</xsl:stylesheet>
